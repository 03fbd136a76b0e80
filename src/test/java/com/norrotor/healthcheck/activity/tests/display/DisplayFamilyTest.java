package com.norrotor.healthcheck.activity.tests.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.norrotor.healthcheck.activity.tests.DeviceJob;
import com.norrotor.start.Views;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Display tests run by TestLauncher, driven by touches on the started test activity. */
@RunWith(RobolectricTestRunner.class)
public class DisplayFamilyTest {
    private final DeviceJob job = new DeviceJob();

    private void touch(int action, float... xy) {
        float[][] pointers = new float[xy.length / 2][];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new float[] {xy[2 * i], xy[2 * i + 1]};
        }
        long now = SystemClock.uptimeMillis();
        job.host.top().dispatchTouchEvent(Views.motion(now, now, action, pointers, MotionEvent.TOOL_TYPE_FINGER));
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

    @Test
    public void noteDetectsStylusOnPenOutThenIn() throws Exception {
        job.device("samsung");
        job.start("DISPLAY_DETECT_STYLUS");
        job.device("pen out");
        job.device("pen in");
        job.settleWithin(6000);

        assertEquals("DISPLAY_DETECT_STYLUS 0", job.results());
    }

    @Test
    public void ledShowsItsSequenceThenLetsTheScreenSleepAgain() throws Exception {
        job.start("DISPLAY_LED_LIGHT");
        // the user leaves the screen: three colours of 1.5 s each, then the screen wakes
        job.device("home 6000");
        List<String> events = job.host.takeEvents();
        // the screen woke and the test ended: the wake lock is let go
        assertTrue(events.toString(), events.contains("keypad backlight off"));
        StringBuilder seen = new StringBuilder();
        for (String event : events) {
            if (event.startsWith("notification LED ") && !event.endsWith(" off")) {
                String colour = event.split(" ")[2];
                seen.append(seen.length() == 0 ? "" : "-").append(Character.toUpperCase(colour.charAt(0)))
                        .append(colour.substring(1));
            }
        }
        job.answer(seen.length() == 0 ? "No sequence" : seen.toString());
        assertEquals("DISPLAY_LED_LIGHT 0", job.results());
    }

    @Test
    public void multitouchPassesWithEnoughFingersAtOnce() {
        job.start("DISPLAY_MULTITOUCH", "minTouchPoints:double=3", "timeout:double=5");
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 10, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (2 << 8), 10, 10, 100, 100, 200, 200);
        touch(MotionEvent.ACTION_POINTER_UP | (2 << 8), 10, 10, 100, 100, 200, 200);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 10, 10, 100, 100);
        touch(MotionEvent.ACTION_UP, 10, 10);
        job.idle(5000);
        assertEquals("DISPLAY_MULTITOUCH 0", job.results());
    }

    @Test
    public void multitouchFailsWithTheCountOfTooFewFingers() {
        job.start("DISPLAY_MULTITOUCH", "minTouchPoints:double=2", "timeout:double=5");
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        job.idle(5000);
        assertEquals("DISPLAY_MULTITOUCH 1 101 [1]", job.results());
    }

    @Test
    public void touchGridPassesOnlyOnceEveryCellIsCovered() {
        job.start("DISPLAY_TOUCHSCREEN_GRID", "timeout:double=5");
        for (int y = 5; y < 430; y += 10) {
            drag(0, y, 319, y);
        }
        // the bottom row of cells (y 434 to 470) is still untouched
        assertFalse(job.host.top().isFinishing());
        for (int y = 440; y < 470; y += 10) {
            drag(0, y, 319, y);
        }
        assertEquals("DISPLAY_TOUCHSCREEN_GRID 0", job.results());
    }

    /** TouchView compares the painted pixels: only real (native) drawing paints them. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void touchscreenPassesOnceEveryPixelIsPainted() {
        job.start("DISPLAY_TOUCHSCREEN");
        // the brush is 14 % of the width (44 px): strokes 40 px apart cover the screen
        for (int y = 0; y <= 440; y += 40) {
            drag(0, y, 319, y);
        }
        assertFalse(job.host.top().isFinishing());
        drag(0, 469, 319, 469);
        assertEquals("DISPLAY_TOUCHSCREEN 0", job.results());
    }

    @Test
    public void swipeNeedsAllFourDirections() {
        job.start("DISPLAY_GESTURE_SWIPE");
        drag(50, 200, 250, 200);
        drag(250, 200, 50, 200);
        drag(150, 50, 150, 400);
        job.idle(10000);
        // up (1) was never swiped
        assertEquals("DISPLAY_GESTURE_SWIPE 1 101 [1]", job.results());
    }

    @Test
    public void zoomPassesAfterPinchOutThenIn() {
        job.start("DISPLAY_GESTURE_ZOOM");
        pinch(30, 120);
        assertFalse(job.host.top().isFinishing());
        pinch(120, 30);
        assertEquals("DISPLAY_GESTURE_ZOOM 0", job.results());
    }

    @Test
    public void zoomTimeoutReportsTheMissingZoomOut() {
        job.start("DISPLAY_GESTURE_ZOOM", "timeout:double=5");
        pinch(30, 120);
        job.idle(5000);
        assertEquals("DISPLAY_GESTURE_ZOOM 1 101 [2]", job.results());
    }
}
