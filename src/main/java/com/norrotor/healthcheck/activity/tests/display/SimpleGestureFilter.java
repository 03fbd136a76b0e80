package com.norrotor.healthcheck.activity.tests.display;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns the touch events an activity hands over into swipes and double taps. A swipe is a single
 * finger stroke whose longer side is at least SWIPE_MIN_DISTANCE_DP; its direction is the axis of
 * that longer side. A double tap is two taps (strokes shorter than the touch slop) with the second
 * one starting within the double-tap timeout after the first one ended.
 */
public class SimpleGestureFilter {

    public final static int SWIPE_UP = 1;
    public final static int SWIPE_DOWN = 2;
    public final static int SWIPE_LEFT = 3;
    public final static int SWIPE_RIGHT = 4;

    /**
     * Distance in dp, turned into pixels in the constructor: at density 2.0 a swipe needs a stroke
     * of 100 px.
     */
    private static final int SWIPE_MIN_DISTANCE_DP = 50;

    private final SimpleGestureListener listener;
    private final float swipeMinDistance;
    private final int touchSlop;
    private final int doubleTapTimeout;

    private float downX, downY;
    private boolean tracking = false;
    /**
     * -1 means no first tap is waiting for its partner.
     */
    private long lastTapUpTime = -1;

    public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
        this.listener = sgl;
        this.swipeMinDistance = SWIPE_MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tracking = true;
                // A finger that comes down after the double-tap timeout drops the waiting tap, so
                // this stroke can only count as a new first tap.
                if (lastTapUpTime >= 0 && event.getEventTime() - lastTapUpTime > doubleTapTimeout) {
                    lastTapUpTime = -1;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // More than one finger, or a cancelled stroke, is neither a swipe nor a tap
                tracking = false;
                lastTapUpTime = -1;
                break;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    break;
                }
                tracking = false;
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                float adx = Math.abs(dx), ady = Math.abs(dy);
                // The swipe test comes first. A stroke longer than the touch slop but shorter than
                // a swipe is neither, and clears the waiting tap.
                if (Math.max(adx, ady) >= swipeMinDistance) {
                    lastTapUpTime = -1;
                    // When both sides are equal the stroke counts as vertical.
                    if (adx > ady) {
                        listener.onSwipe(dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
                    } else {
                        listener.onSwipe(dy > 0 ? SWIPE_DOWN : SWIPE_UP);
                    }
                } else if (adx < touchSlop && ady < touchSlop) {
                    if (lastTapUpTime >= 0) {
                        // Clearing here means a third tap starts a new pair and does not fire a
                        // second double tap.
                        lastTapUpTime = -1;
                        listener.onDoubleTap();
                    } else {
                        lastTapUpTime = event.getEventTime();
                    }
                } else {
                    lastTapUpTime = -1;
                }
                break;
        }
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
