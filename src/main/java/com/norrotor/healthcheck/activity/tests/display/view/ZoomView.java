/*
 * Scales a square with a two-finger pinch and records whether a zoom in and a zoom out have
 * happened. At ACTION_POINTER_DOWN, when exactly two fingers are down, the finger distance and the
 * current scale are saved. Each later move sets scale to the saved scale times the distance ratio,
 * checks the ratio against ZOOM_FACTOR, redraws and calls checkDone. Any finger lift ends the
 * pinch. onDraw draws the square at scale around the given centre, with the title and instructions
 * above it.
 */
package com.norrotor.healthcheck.activity.tests.display.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

/**
 * Zoom test view: a square drawn around the given centre follows a two-finger pinch. Spreading the
 * fingers to ZOOM_FACTOR times their starting distance is a zoom in, bringing them to 1 /
 * ZOOM_FACTOR of it a zoom out. Once both were seen, the screen flashes, the activity's timeout is
 * cancelled and success is sent.
 */
public class ZoomView extends View {
    /**
     * Example with a starting distance of 200 px: at 300 px or more it counts as zoom in, and at
     * 133.3 px or less as zoom out.
     */
    private static final float ZOOM_FACTOR = 1.5f;
    /**
     * At scale 1 the square is 160 px on a side.
     */
    private static final int SQUARE_HALF_SIDE = 80;

    private AbstractActivity activity;
    private int centerX, centerY;

    private boolean zoomIn = false;
    private boolean zoomOut = false;
    /**
     * Makes the pass be sent at most once, and from then on stops onDraw painting over the white
     * background.
     */
    private boolean resultSent = false;

    /**
     * -1 means no pinch is in progress; moves are ignored until it is positive.
     */
    private float startDistance = -1;
    /**
     * startScale lets a new pinch continue from the current size. If one pinch ends at scale 1.5
     * and the next goes from 200 px to 100 px, scale becomes 0.75.
     */
    private float scale = 1, startScale = 1;

    private Paint squarePaint;
    private LinearLayout layout;

    public ZoomView(Context context, AbstractActivity activity, int centerX, int centerY) {
        super(context);
        this.activity = activity;
        this.centerX = centerX;
        this.centerY = centerY;
        try {
            squarePaint = new Paint();
            squarePaint.setColor(Color.parseColor("#046380"));
            squarePaint.setStyle(Paint.Style.FILL);

            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(BuildViewHelper.createTextView(context, activity.getTestNameText(), Gravity.CENTER, 30, Color.WHITE));
            for (int i = 0; i < activity.getTestInstructionLength(); i++) {
                layout.addView(BuildViewHelper.createTextView(context, activity.getTestInstruction(i), Gravity.CENTER, 15, Color.WHITE));
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(activity, e);
        }
    }

    public boolean isZoomIn() {
        return zoomIn;
    }

    public boolean isZoomOut() {
        return zoomOut;
    }

    /**
     * Only pointers 0 and 1 are used, so the event must hold at least two pointers.
     */
    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch is measured from the moment two fingers are down
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startScale = scale;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The startDistance > 0 check also skips two fingers placed on the same point,
                // which would otherwise divide by zero.
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    float ratio = distance(event) / startDistance;
                    scale = startScale * ratio;
                    // Each ratio is measured from the start of the current pinch, not from scale
                    // 1, so both directions can be reached in separate pinches.
                    if (ratio >= ZOOM_FACTOR && !zoomIn) {
                        XLog.d("Zoom in detected");
                        zoomIn = true;
                    } else if (ratio <= 1 / ZOOM_FACTOR && !zoomOut) {
                        XLog.d("Zoom out detected");
                        zoomOut = true;
                    }
                    invalidate();
                    // Called on every move, so the pass goes out during the move that completes
                    // the second direction.
                    checkDone();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a lift, a new pinch starts only when a finger-down leaves exactly two
                // fingers down.
                startDistance = -1;
                break;
        }
        return true;
    }

    private void checkDone() {
        if (zoomIn && zoomOut && !resultSent) {
            resultSent = true;
            // The white background shows because onDraw stops filling dark grey once resultSent is
            // set.
            setBackgroundColor(Color.WHITE);
            // The timeout is removed only when both the handler and its runnable exist.
            if (activity.getHandler() != null && activity.getTimeoutRunnable() != null) {
                activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
            }
            ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (!resultSent) {
                canvas.drawColor(Color.DKGRAY);
            }
            // At scale 1.5 the half side is 120, giving a 240 px square.
            float half = SQUARE_HALF_SIDE * scale;
            canvas.drawRect(centerX - half, centerY - half, centerX + half, centerY + half, squarePaint);

            // The text block is not attached to the view, so it is measured and laid out by hand
            // on each frame and drawn at the top.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.AT_MOST);
            layout.measure(widthSpec, heightSpec);
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            layout.draw(canvas);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
