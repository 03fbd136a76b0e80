package com.norrotor.healthcheck.activity.tests.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.activity.tests.LaunchedTests;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.tests.Param;
import com.norrotor.healthcheck.pojos.tests.Test;
import com.norrotor.healthcheck.pojos.tests.Tests;
import com.norrotor.start.device.ScreenSensorCommands;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Display tests run by TestLauncher, driven by touches on the started test activity. */
@RunWith(RobolectricTestRunner.class)
public class DisplayFamilyTest {
    private ActivityController<TestLauncher> launcher;
    private Activity test;
    private Intent started;

    private void start(String name, String... params) {
        Test t = new Test(name, 0, new ArrayList<Param>());
        for (String p : params) {
            Param param = new Param();
            param.setName(p.split("=")[0]);
            param.setValue(p.split("=")[1]);
            param.setType("double");
            t.addParam(param);
        }
        Tests tests = new Tests();
        tests.addTest(t);
        launcher = Robolectric.buildActivity(TestLauncher.class,
                new Intent(RuntimeEnvironment.getApplication(), TestLauncher.class).putExtra("healthcheck", tests)).setup();
        started = shadowOf(launcher.get()).getNextStartedActivityForResult().intent;
        test = Robolectric.buildActivity(DisplayActivityTest.class, started).setup().get();
    }

    private Result result() {
        assertTrue(test.isFinishing());
        ShadowActivity shadow = shadowOf(test);
        shadowOf(launcher.get()).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        Results results = shadowOf(launcher.get()).getResultIntent().getParcelableExtra("healthcheck");
        return results.getResults().get(0);
    }

    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        test.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0));
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 40; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 40, y0 + (y1 - y0) * i / 40);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /** Two fingers on a horizontal line through the centre, from d0 to d1 pixels apart each side. */
    private void pinch(float d0, float d1) {
        touch(MotionEvent.ACTION_DOWN, 160 - d0, 235);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 160 - d0, 235, 160 + d0, 235);
        for (int i = 1; i <= 10; i++) {
            float d = d0 + (d1 - d0) * i / 10;
            touch(MotionEvent.ACTION_MOVE, 160 - d, 235, 160 + d, 235);
        }
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 160 - d1, 235, 160 + d1, 235);
        touch(MotionEvent.ACTION_UP, 160 - d1, 235);
    }

    @org.junit.Test
    public void noteDetectsStylusOnPenOutThenIn() throws Exception {
        ScreenSensorCommands device = new ScreenSensorCommands();
        device.run(null, "samsung", new String[0], System.out);
        LaunchedTests run = new LaunchedTests("DISPLAY_DETECT_STYLUS");
        device.run(run.host, "pen", new String[] {"out"}, System.out);
        device.run(run.host, "pen", new String[] {"in"}, System.out);
        run.settleWithin(6000);

        assertEquals("DISPLAY_DETECT_STYLUS 0 null []", run.describe());
    }

    @org.junit.Test
    public void multitouchPassesWithEnoughFingersAtOnce() {
        start("DISPLAY_MULTITOUCH", "minTouchPoints=3", "timeout=5");
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 10, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (2 << 8), 10, 10, 100, 100, 200, 200);
        touch(MotionEvent.ACTION_POINTER_UP | (2 << 8), 10, 10, 100, 100, 200, 200);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 10, 10, 100, 100);
        touch(MotionEvent.ACTION_UP, 10, 10);
        advance(5000);
        assertEquals("0", result().getResult());
    }

    @org.junit.Test
    public void multitouchFailsWithTheCountOfTooFewFingers() {
        start("DISPLAY_MULTITOUCH", "minTouchPoints=2", "timeout=5");
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        advance(5000);
        Result r = result();
        assertEquals("1 101 1", r.getResult() + " " + r.getReason() + " " + r.getValues().get(0).getValue());
    }

    @org.junit.Test
    public void touchGridPassesOnlyOnceEveryCellIsCovered() {
        start("DISPLAY_TOUCHSCREEN_GRID", "timeout=5");
        for (int y = 5; y < 430; y += 10) {
            drag(0, y, 319, y);
        }
        // the bottom row of cells (y 434 to 470) is still untouched
        assertFalse(test.isFinishing());
        for (int y = 440; y < 470; y += 10) {
            drag(0, y, 319, y);
        }
        assertEquals("0", result().getResult());
    }

    /** TouchView compares the painted pixels: only real (native) drawing paints them. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.junit.Test
    public void touchscreenPassesOnceEveryPixelIsPainted() {
        start("DISPLAY_TOUCHSCREEN");
        // the brush is 14 % of the width (44 px): strokes 40 px apart cover the screen
        for (int y = 0; y <= 440; y += 40) {
            drag(0, y, 319, y);
        }
        assertFalse(test.isFinishing());
        drag(0, 469, 319, 469);
        assertEquals("0", result().getResult());
    }

    @org.junit.Test
    public void swipeNeedsAllFourDirections() {
        start("DISPLAY_GESTURE_SWIPE");
        drag(50, 200, 250, 200);
        drag(250, 200, 50, 200);
        drag(150, 50, 150, 400);
        advance(10000);
        Result r = result();
        // up (1) was never swiped
        assertEquals("1 101 1", r.getResult() + " " + r.getReason() + " " + r.getValues().get(0).getValue());
    }

    @org.junit.Test
    public void zoomPassesAfterPinchOutThenIn() {
        start("DISPLAY_GESTURE_ZOOM");
        pinch(30, 120);
        assertFalse(test.isFinishing());
        pinch(120, 30);
        assertEquals("0", result().getResult());
    }

    @org.junit.Test
    public void zoomTimeoutReportsTheMissingZoomOut() {
        start("DISPLAY_GESTURE_ZOOM", "timeout=5");
        pinch(30, 120);
        advance(5000);
        Result r = result();
        assertEquals("1 101 2", r.getResult() + " " + r.getReason() + " " + r.getValues().get(0).getValue());
    }
}
