package com.samsung.spen.lib.gesture;

import android.graphics.PointF;

/**
 * One gesture as the gesture library reports it: a registered gesture (list calls) or a candidate
 * for drawn points (recognise calls, nearest first, with its distance to them).
 */
public class SPenGestureInfo {

	private int id;
	private String name;
	private float distance;
	private PointF[][] positions;

	/**
	 * The positions array is kept as passed. getPositions returns that same array, not a copy.
	 */
	public SPenGestureInfo(int id, String name, float distance, PointF[][] positions) {
		this.id = id;
		this.name = name;
		this.distance = distance;
		this.positions = positions;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Distance between the drawn points and this gesture, both normalized; 0 in list calls. */
	public float getDistance() {
		return distance;
	}

	public PointF[][] getPositions() {
		return positions;
	}
}
