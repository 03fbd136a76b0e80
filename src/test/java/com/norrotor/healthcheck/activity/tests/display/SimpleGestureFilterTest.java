package com.norrotor.healthcheck.activity.tests.display;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleGestureFilterTest {
    private final List<String> seen = new ArrayList<>();
    private SimpleGestureFilter filter;

    private void stroke(float x0, float y0, float x1, float y1, long t) {
        filter.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        filter.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        filter.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void strokesAreSwipesAlongTheirLongerSideAndTwoQuickTapsADoubleTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        filter = new SimpleGestureFilter(activity, new SimpleGestureFilter.SimpleGestureListener() {
            @Override
            public void onSwipe(int direction) {
                seen.add(String.valueOf(direction));
            }

            @Override
            public void onDoubleTap() {
                seen.add("double");
            }
        });
        stroke(100, 300, 110, 100, 0);      // up
        stroke(100, 100, 90, 300, 1000);    // down
        stroke(300, 100, 100, 130, 2000);   // left
        stroke(100, 100, 300, 70, 3000);    // right
        stroke(100, 100, 130, 100, 4000);   // too short: no swipe, no tap
        stroke(50, 50, 50, 50, 5000);
        stroke(50, 50, 50, 50, 5200);       // second tap within the double-tap timeout
        stroke(50, 50, 50, 50, 8000);
        stroke(50, 50, 50, 50, 9000);       // too late for a double tap
        assertEquals("[1, 2, 3, 4, double]", seen.toString());
    }
}
