/*
 * Registers two one-stroke gestures, checks that a drawn shape is recognised as the nearer one,
 * then saves, deletes all and reloads them. After the reload it checks the count, the order and
 * recognition again.
 */
package com.samsung.spen.lib.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SPenGestureLibraryTest {

	/**
	 * Packs flat x,y pairs into a single stroke; stroke(0, 0, 50, 50) gives two points, and an odd
	 * trailing value is dropped by the integer division.
	 */
	private static PointF[][] stroke(float... xy) {
		PointF[] points = new PointF[xy.length / 2];
		for (int i = 0; i < points.length; i++) {
			points[i] = new PointF(xy[2 * i], xy[2 * i + 1]);
		}
		return new PointF[][] { points };
	}

	@Test
	public void recognisesTheNearestRegisteredGestureAndKeepsThemThroughSaveAndLoad() {
		SPenGestureLibrary library = new SPenGestureLibrary(RuntimeEnvironment.getApplication());
		assertTrue(library.openSPenGestureEngine());
		assertTrue(library.registerSPenGesture("line", stroke(0, 0, 50, 50, 100, 100)));
		assertTrue(library.registerSPenGesture("vee", stroke(0, 0, 50, 100, 100, 0)));

		// a smaller, shifted V drawn with more points
		ArrayList<SPenGestureInfo> found = library.recognizeSPenGesture(
				stroke(300, 300, 310, 320, 320, 340, 330, 320, 340, 300));
		// The engine normalises position and size before comparing and sorts results nearest
		// first. So this V, drawn at 300 to 340 with five points, still comes out as "vee".
		assertEquals("vee", found.get(0).getName());

		String folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gestures").getPath();
		assertTrue(library.saveUserSPenGestureData(folder));
		assertTrue(library.deleteAllSPenGesture());
		assertEquals(0, library.getRegisteredSPenGestureNumber());
		assertTrue(library.loadUserSPenGestureData(folder));
		assertEquals(2, library.getRegisteredSPenGestureNumber());
		// Loading keeps the saved order, so index 0 is still the first gesture registered.
		assertEquals("line", library.getRegisteredSPenGestureName(0));
		assertEquals("line", library.recognizeSPenGesture(stroke(5, 5, 9, 9)).get(0).getName());
	}
}
