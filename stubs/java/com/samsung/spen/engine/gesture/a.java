package com.samsung.spen.engine.gesture;

import android.graphics.PointF;

import com.samsung.spen.lib.gesture.SPenGestureInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stand-in for Samsung's S Pen gesture recognition engine (not served by any registry), not the
 * real thing: only the members SPenGestureLibrary calls, under the names it calls them by.
 * It keeps gestures registered under a name, saves them to and loads them from a folder (file
 * "gestures.dat" in it), and recognises drawn points as the registered gestures nearest to them:
 * both are normalized into a c x c box, joined into one path, resampled to RESAMPLE points, and
 * compared by mean point distance.
 */
public class a {

	private static final int RESAMPLE = 64;
	private static final String DATA_FILE = "gestures.dat";

	/** maximum number of points of a gesture */
	public int a;
	/** minimum number of points of a gesture */
	public int b;
	/** size of the normalization box */
	public int c;
	/** maximum number of strokes of a gesture */
	public int d;
	/** number of registered gestures */
	public int f;

	private String directory;
	private int nextId;
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<PointF[][]> positions = new ArrayList<PointF[][]>();

	/** Opens the engine on its data folder. */
	public boolean a(String dirPath) {
		if (dirPath == null) {
			return false;
		}
		directory = dirPath;
		return true;
	}

	/** Closes the engine. */
	public boolean a() {
		if (directory == null) {
			return false;
		}
		directory = null;
		return true;
	}

	/** Registered gestures, nearest to the drawn points first. */
	public ArrayList<SPenGestureInfo> a(PointF[][] drawn) {
		ArrayList<SPenGestureInfo> found = new ArrayList<SPenGestureInfo>();
		if (!acceptable(drawn)) {
			return found;
		}
		PointF[] path = resample(c(drawn));
		for (int i = 0; i < f; i++) {
			PointF[] other = resample(c(positions.get(i)));
			float sum = 0;
			for (int k = 0; k < RESAMPLE; k++) {
				sum += Math.hypot(path[k].x - other[k].x, path[k].y - other[k].y);
			}
			found.add(new SPenGestureInfo(ids.get(i), names.get(i), sum / RESAMPLE, positions.get(i)));
		}
		Collections.sort(found, new Comparator<SPenGestureInfo>() {
			public int compare(SPenGestureInfo x, SPenGestureInfo y) {
				return Float.compare(x.getDistance(), y.getDistance());
			}
		});
		return found;
	}

	public int a(int index) {
		return index >= 0 && index < f ? ids.get(index) : -1;
	}

	public String b(int index) {
		return index >= 0 && index < f ? names.get(index) : null;
	}

	public PointF[][] c(int index) {
		return index >= 0 && index < f ? positions.get(index) : null;
	}

	/** The points moved and scaled (aspect kept) into a c x c box at the origin. */
	public PointF[][] c(PointF[][] pos) {
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (PointF[] stroke : pos) {
			for (PointF p : stroke) {
				minX = Math.min(minX, p.x);
				minY = Math.min(minY, p.y);
				maxX = Math.max(maxX, p.x);
				maxY = Math.max(maxY, p.y);
			}
		}
		float size = Math.max(maxX - minX, maxY - minY);
		float scale = size > 0 ? c / size : 1;
		PointF[][] out = new PointF[pos.length][];
		for (int i = 0; i < pos.length; i++) {
			out[i] = new PointF[pos[i].length];
			for (int j = 0; j < pos[i].length; j++) {
				out[i][j] = new PointF((pos[i][j].x - minX) * scale, (pos[i][j].y - minY) * scale);
			}
		}
		return out;
	}

	public int b() {
		return f;
	}

	/** Registers the points under the name. */
	public boolean a(String name, PointF[][] pos) {
		if (!acceptable(pos)) {
			return false;
		}
		add(nextId++, name, pos);
		return true;
	}

	public boolean d(int index) {
		if (index < 0 || index >= f) {
			return false;
		}
		ids.remove(index);
		names.remove(index);
		positions.remove(index);
		f--;
		return true;
	}

	public boolean d() {
		ids.clear();
		names.clear();
		positions.clear();
		f = 0;
		return true;
	}

	/** Loads the gestures saved in the folder, in place of the registered ones. */
	public boolean b(String dirPath) {
		File file = new File(dirPath, DATA_FILE);
		if (!file.isFile()) {
			return false;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			d();
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				int id = in.readInt();
				String name = in.readUTF();
				PointF[][] pos = new PointF[in.readInt()][];
				for (int s = 0; s < pos.length; s++) {
					pos[s] = new PointF[in.readInt()];
					for (int p = 0; p < pos[s].length; p++) {
						pos[s][p] = new PointF(in.readFloat(), in.readFloat());
					}
				}
				add(id, name, pos);
				nextId = Math.max(nextId, id + 1);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Saves the registered gestures to the folder. */
	public boolean c(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return false;
		}
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, DATA_FILE)))) {
			out.writeInt(f);
			for (int i = 0; i < f; i++) {
				out.writeInt(ids.get(i));
				out.writeUTF(names.get(i));
				PointF[][] pos = positions.get(i);
				out.writeInt(pos.length);
				for (PointF[] stroke : pos) {
					out.writeInt(stroke.length);
					for (PointF p : stroke) {
						out.writeFloat(p.x);
						out.writeFloat(p.y);
					}
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Loads the gestures saved in the engine's own folder. */
	public boolean e() {
		return directory != null && b(directory);
	}

	/** The registered gestures. */
	public ArrayList<SPenGestureInfo> c() {
		ArrayList<SPenGestureInfo> list = new ArrayList<SPenGestureInfo>();
		for (int i = 0; i < f; i++) {
			list.add(new SPenGestureInfo(ids.get(i), names.get(i), 0, positions.get(i)));
		}
		return list;
	}

	private void add(int id, String name, PointF[][] pos) {
		ids.add(id);
		names.add(name);
		positions.add(pos);
		f++;
	}

	/** Within the stroke and point limits set by the library. */
	private boolean acceptable(PointF[][] pos) {
		if (pos == null || pos.length == 0 || pos.length > d) {
			return false;
		}
		int count = 0;
		for (PointF[] stroke : pos) {
			if (stroke == null) {
				return false;
			}
			count += stroke.length;
		}
		return count >= b && count <= a;
	}

	/** All strokes joined into one path of RESAMPLE points evenly spaced along it. */
	private static PointF[] resample(PointF[][] pos) {
		ArrayList<PointF> pts = new ArrayList<PointF>();
		for (PointF[] stroke : pos) {
			Collections.addAll(pts, stroke);
		}
		float length = 0;
		for (int i = 1; i < pts.size(); i++) {
			length += Math.hypot(pts.get(i).x - pts.get(i - 1).x, pts.get(i).y - pts.get(i - 1).y);
		}
		PointF[] out = new PointF[RESAMPLE];
		float step = length / (RESAMPLE - 1);
		int seg = 1;
		float done = 0;
		for (int k = 0; k < RESAMPLE; k++) {
			float target = k * step;
			while (seg < pts.size() - 1 && done + dist(pts, seg) < target) {
				done += dist(pts, seg);
				seg++;
			}
			if (pts.size() == 1) {
				out[k] = new PointF(pts.get(0).x, pts.get(0).y);
				continue;
			}
			PointF p0 = pts.get(seg - 1), p1 = pts.get(seg);
			float d = dist(pts, seg);
			float t = d > 0 ? Math.min(1, (target - done) / d) : 0;
			out[k] = new PointF(p0.x + (p1.x - p0.x) * t, p0.y + (p1.y - p0.y) * t);
		}
		return out;
	}

	private static float dist(ArrayList<PointF> pts, int seg) {
		return (float) Math.hypot(pts.get(seg).x - pts.get(seg - 1).x, pts.get(seg).y - pts.get(seg - 1).y);
	}
}
