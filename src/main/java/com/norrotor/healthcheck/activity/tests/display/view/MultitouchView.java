/*
 * Draws each finger on the screen as a circle and keeps the activity's touch-point count at the
 * highest number of fingers seen down together. The constructor builds two paints and a text block
 * (title, first instruction, countdown). It also starts a one-second countdown on the activity's
 * handler. onTouchEvent raises the activity's count and copies the positions of the fingers still
 * down into two arrays. onDraw draws those arrays, the count against the activity's minimum, and
 * the text block.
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
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.display.DisplayActivityTest;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

/**
 * Multitouch test view: counts the fingers that are down at the same time and hands the highest
 * count seen to the activity, whose timeout compares it with the minimum. Each finger is drawn as
 * a circle; the count turns green once the minimum is reached.
 */
public class MultitouchView extends View {
    /**
     * Radius in canvas pixels; it is not scaled by display density.
     */
    private static final int CIRCLE_RADIUS = 60;

    private DisplayActivityTest activity;
    private Context context;

    private Paint circlePaint;
    private Paint countPaint;
    /**
     * pointerX and pointerY always have the same length, one entry per finger still down after the
     * last event; empty arrays mean no circles are drawn.
     */
    private float[] pointerX = new float[0];
    private float[] pointerY = new float[0];

    private LinearLayout layout;
    private TextView tvCountdown;
    /**
     * Seconds left on the countdown, starting from activity.getTimeout() and decremented once per
     * tick.
     */
    private int timerCount;
    private Runnable timerRunnable = null;

    public MultitouchView(Context context, DisplayActivityTest activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        try {
            circlePaint = new Paint();
            circlePaint.setColor(Color.parseColor("#046380"));
            circlePaint.setStyle(Paint.Style.FILL);

            countPaint = new Paint();
            countPaint.setColor(Color.WHITE);
            countPaint.setTextSize(60);
            countPaint.setTextAlign(Paint.Align.CENTER);

            // initTextLayout reads context and activity, so it must run after both fields are
            // assigned.
            initTextLayout();
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(activity, e);
        }
    }

    private void initTextLayout() {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView tv = BuildViewHelper.createTextView(context, activity.getTestNameText(), Gravity.CENTER, 30, Color.WHITE);
        layout.addView(tv);

        tv = BuildViewHelper.createTextView(context, activity.getTestInstruction(0), Gravity.CENTER, 15, Color.WHITE);
        layout.addView(tv);

        // With a timeout of 30 the text starts at "30 secs". The first tick, one second later,
        // shows 29, and the tick that shows 0 does not post another.
        timerCount = activity.getTimeout();
        tvCountdown = BuildViewHelper.createTextView(context, "\n" + timerCount + " secs", Gravity.CENTER, 20, Color.WHITE);
        layout.addView(tvCountdown);

        // Ticks once a second until zero; the activity's timeout ends the test and removes it
        // through getTimeLeftRunnable.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                timerCount--;
                tvCountdown.setText("\n" + timerCount + " secs");
                // The text block is never attached to this view, so setText alone shows nothing;
                // it reaches the screen only when this view redraws.
                invalidate();
                if (timerCount > 0) {
                    activity.getHandler().postDelayed(timerRunnable, 1000);
                }
            }
        };
        activity.setTimeLeftRunnable(timerRunnable);
        activity.getHandler().postDelayed(timerRunnable, 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // On ACTION_UP / ACTION_POINTER_UP the lifted finger is still in the event, so it is
        // counted but not drawn afterwards.
        int pointers = event.getPointerCount();
        // The count only ever rises. If three fingers go down and one lifts, the count stays 3.
        if (pointers > activity.getNumberOfDetectedTouchpoints()) {
            activity.setNumberOfDetectedTouchpoints(pointers);
            XLog.d("Touch points detected: " + pointers);
        }

        // ACTION_UP means the last finger left and ACTION_CANCEL means the gesture was aborted;
        // either way no circles remain.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pointerX = new float[0];
            pointerY = new float[0];
        } else {
            // Example: three fingers, index 1 lifted. Then lifted = 1 and down = 2, and fingers 0
            // and 2 are copied into slots 0 and 1.
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            int down = lifted >= 0 ? pointers - 1 : pointers;
            pointerX = new float[down];
            pointerY = new float[down];
            for (int i = 0, j = 0; i < pointers; i++) {
                if (i != lifted) {
                    pointerX[j] = event.getX(i);
                    pointerY[j] = event.getY(i);
                    j++;
                }
            }
        }
        invalidate();
        // Returning true on ACTION_DOWN is what makes Android send the later move and up events of
        // the gesture to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.drawColor(Color.DKGRAY);
            for (int i = 0; i < pointerX.length; i++) {
                canvas.drawCircle(pointerX[i], pointerY[i], CIRCLE_RADIUS, circlePaint);
            }

            // The colour is chosen on every frame because the count can reach the minimum at any
            // touch.
            countPaint.setColor(activity.getNumberOfDetectedTouchpoints() >= activity.getMinTouchPoints()
                    ? Color.GREEN : Color.WHITE);
            // With Align.CENTER the text is centred on half the width; its baseline sits at three
            // quarters of the height.
            canvas.drawText(activity.getNumberOfDetectedTouchpoints() + " / " + activity.getMinTouchPoints(),
                    canvas.getWidth() / 2, canvas.getHeight() * 3 / 4, countPaint);

            // The unattached text block is measured to the full width and at most the canvas
            // height, then laid out at the origin. It is drawn shifted down a quarter of the
            // height, and save/restore undoes that shift.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.AT_MOST);
            layout.measure(widthSpec, heightSpec);
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            canvas.save();
            canvas.translate(0, canvas.getHeight() / 4);
            layout.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            // A failure while drawing is only logged; the rest of that frame is skipped.
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
