/*
 * Draws a full-screen gravity-sensor check with three ovals, one per axis, that fill clockwise
 * from the top as the absolute reading on that axis rises. The test passes once all three readings
 * have reached the threshold. The listener returned by getGravityListener writes the per-axis
 * values into shared fields. onDraw reads those fields to size each arc and turn it green, then
 * measures and paints a text overlay that is built once in the constructor. The constructor
 * requests a window feature, so the view must be built before the activity sets its content. The
 * activity must be a SensorsActivityTest for the pass path to work.
 */
package com.norrotor.healthcheck.activity.tests.sensors.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.sensors.SensorsActivityTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

@SuppressWarnings("deprecation")
public class GravityView extends View {
    private Paint mPaint = new Paint();
    /**
     * Bounding boxes for the three arcs, reused and reset on every frame so no RectF is allocated
     * per draw.
     */
    private RectF circleRectX = new RectF(), circleRectY = new RectF(), circleRectZ = new RectF();
    private boolean mAnimate;
    /**
     * Per-axis progress shared between gravityListener and onDraw; each starts at 0 and stops
     * being overwritten once it reaches its threshold.
     */
    private float circleAngleX = 0;
    private float circleAngleY = 0;
    private float circleAngleZ = 0;

    private Context context;
    private AbstractActivity activity;
    private LinearLayout layout;
    /**
     * Pass threshold per axis, compared with the absolute gravity component. With an arc sweep of
     * value * 40 degrees, 9.78 gives 391.2 degrees, so an arc is already a full circle when its
     * axis passes.
     */
    private static final float GRAV_MIN_THRESHOLD_X = 9.78f;
    private static final float GRAV_MIN_THRESHOLD_Y = 9.78f;
    private static final float GRAV_MIN_THRESHOLD_Z = 9.78f;

    /**
     * One paint per arc so each axis turns green on its own; they start gray and are never set
     * back.
     */
    private Paint paintCircleX;
    private Paint paintCircleY;
    private Paint paintCircleZ;

    public GravityView(Context context, AbstractActivity activity) {
        super(context);

        this.context = context;
        this.activity = activity;
        try {
            XLog.d("========= GravityView constructor()");
            this.paintCircleX= new Paint();
            this.paintCircleX.setColor(Color.GRAY);
            this.paintCircleX.setStyle(Paint.Style.FILL);

            this.paintCircleY= new Paint();
            this.paintCircleY.setColor(Color.GRAY);
            this.paintCircleY.setStyle(Paint.Style.FILL);

            this.paintCircleZ= new Paint();
            this.paintCircleZ.setColor(Color.GRAY);
            this.paintCircleZ.setStyle(Paint.Style.FILL);

            // requestWindowFeature must run before the activity sets its content view, or Android
            // throws, so this view has to be constructed first.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The overlay is built once here; onDraw only measures, lays out and draws it.
            initTextLayout();
        } catch (Exception e) {
            // A setup failure is logged and passed with the activity to
            // Helper.finishAndReportException. Fields assigned after the failing step stay unset.
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this.activity, e);
        }
    }

    /**
     * Builds a view tree that is never attached to a window: a header with the title and first
     * instruction, then four rows for instructions 1 to 3 and an ellipsis. onDraw measures and
     * draws this tree by hand over the arcs.
     */
    private void initTextLayout() {
        try {
            XLog.d("========= GRAVITY TEST initLayout()");
            layout = new LinearLayout(this.context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout headerLayout = new LinearLayout(this.context);
            headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            headerLayout.setOrientation(LinearLayout.VERTICAL);

            TextView titleView = BuildViewHelper.createTextView(context, activity.getTestNameText(), Gravity.CENTER, 30, Color.WHITE);
            titleView.setVisibility(VISIBLE);

            TextView instructionView = BuildViewHelper.createTextView(context, activity.getTestInstruction(0), Gravity.CENTER, 15, Color.WHITE);
            instructionView.setVisibility(VISIBLE);

            headerLayout.addView(titleView);
            headerLayout.addView(instructionView);

            LinearLayout instructions = new LinearLayout(this.context);
            instructions.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            instructions.setOrientation(LinearLayout.VERTICAL);

            // Shared by all instruction rows so they split the height equally
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // The weight only shares out space when the height is 0; with WRAP_CONTENT kept, each
            // row would first size to its own text.
            rowParams.height = 0;

            TextView xAxisView = BuildViewHelper.createTextView(context, activity.getTestInstruction(1), Gravity.CENTER, 15, Color.WHITE);
            xAxisView.setLayoutParams(rowParams);
            xAxisView.setVisibility(VISIBLE);
            instructions.addView(xAxisView, rowParams);

            TextView yAxisView = BuildViewHelper.createTextView(context, activity.getTestInstruction(2), Gravity.CENTER, 15, Color.WHITE);
            yAxisView.setLayoutParams(rowParams);
            yAxisView.setVisibility(VISIBLE);
            instructions.addView(yAxisView, rowParams);

            TextView zAxisView = BuildViewHelper.createTextView(context, activity.getTestInstruction(3), Gravity.CENTER, 15, Color.WHITE);
            zAxisView.setLayoutParams(rowParams);
            zAxisView.setVisibility(VISIBLE);
            instructions.addView(zAxisView, rowParams);

            TextView dotsView = BuildViewHelper.createTextView(context, "...", Gravity.CENTER, 15, Color.WHITE);
            dotsView.setLayoutParams(rowParams);
            dotsView.setVisibility(VISIBLE);
            instructions.addView(dotsView, rowParams);

            layout.addView(headerLayout);
            layout.addView(instructions);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this.activity, e);
        }
    }

    /**
     * Geometry is recomputed from the canvas size on every frame: length is a ninth of the height,
     * and circleY shifts the stack down by 1.2 lengths. For a height of 900, length is 100 and
     * circleY is 120. The X oval then spans 220 to 370 vertically and centre-100 to centre+100
     * horizontally, Y spans 420 to 570, and Z spans 620 to 770. Each oval is two lengths wide and
     * 1.5 tall.
     */
    @Override
    protected void onDraw(final Canvas canvas) {

        try {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            int centerWidth = width / 2;
            int length = height / 9;
            int circleY = (int) (length * 1.2);
            canvas.drawColor(Color.DKGRAY);

            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setTextSize(30);
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);

            circleRectX.set(centerWidth - length, length + circleY, centerWidth + length,
                    (length * 2) + circleY + (length/2));

            // Show green once passed threshold
            if (circleAngleX >= GRAV_MIN_THRESHOLD_X)
                paintCircleX.setColor(Color.GREEN);

            // Draw the circle
            canvas.drawArc(circleRectX, -90, circleAngleX * 40, false, paintCircleX);

            // Draw circle Y
            circleRectY.set(centerWidth - length, (length * 3) + circleY, centerWidth + length,
                    (length * 4) + circleY + (length/2));

            // Show green once passed threshold
            if (circleAngleY >= GRAV_MIN_THRESHOLD_Y)
                paintCircleY.setColor(Color.GREEN);
            // Draw the circle
            canvas.drawArc(circleRectY, -90, circleAngleY * 40, false, paintCircleY);

            // Draw circle Z
            circleRectZ.set(centerWidth - length, (length * 5) + circleY, centerWidth + length,
                    (length * 6) + circleY + (length/2));
            // Show green once passed threshold
            if (circleAngleZ >= GRAV_MIN_THRESHOLD_Z)
                paintCircleZ.setColor(Color.GREEN);
            // Draw the circle
            canvas.drawArc(circleRectZ, -90, circleAngleZ * 40, false, paintCircleZ);

            // EXACTLY specs force the overlay to the full canvas size, so the weighted rows split
            // whatever height the header leaves.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY);

            // The overlay is shifted 20 px down and drawn after the arcs, so its text sits on top
            // of them.
            canvas.translate(0, 20);
            layout.measure(widthSpec, heightSpec);
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            layout.draw(canvas);
        } catch (Exception e) {
            // A drawing failure is only logged; unlike setup errors it does not report to the
            // activity, and the next redraw runs the whole method again.
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        mAnimate = true;
        XLog.d("onAttachedToWindow. mAnimate=" + mAnimate);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimate = false;
        XLog.d("onDetachedFromWindow. mAnimate=" + mAnimate);
        super.onDetachedFromWindow();
    }

    /**
     * Gives the listener that drives the arcs. The display changes only if this listener receives
     * gravity events and the view is redrawn, since the listener never invalidates the view
     * itself.
     */
    public SensorEventListener getGravityListener() {
        return gravityListener;
    }

    private final SensorEventListener gravityListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            XLog.d("======== GRAVITY onAccuracyChanged: " + accuracy);
        }
        @Override
        public void onSensorChanged(final SensorEvent event) {
            // While below threshold, an axis takes each new absolute reading, so it can fall back
            // as the device turns. Once it reaches 9.78 it is latched. For example, X readings of
            // 5.0, then 9.8, then 2.0 leave circleAngleX at 9.8.
            if (circleAngleX < GRAV_MIN_THRESHOLD_X)
                circleAngleX = Math.abs(event.values[0]);
            if (circleAngleY < GRAV_MIN_THRESHOLD_Y)
                circleAngleY = Math.abs(event.values[1]);
            if (circleAngleZ < GRAV_MIN_THRESHOLD_Z)
                circleAngleZ = Math.abs(event.values[2]);

            XLog.d("x: " + circleAngleX + " y: " + circleAngleY + " z: " + circleAngleZ);
            // Once all three axes are latched, every later event enters this branch again. The
            // posted runnable's isResultsSent check keeps the pass to a single send.
            if(circleAngleX >= GRAV_MIN_THRESHOLD_X &&
                    circleAngleY >= GRAV_MIN_THRESHOLD_Y &&
                    circleAngleZ >= GRAV_MIN_THRESHOLD_Z) {
                Handler handler = activity.getHandler();
                // With no handler nothing is posted for this event, but because the values stay
                // latched the next event tries again.
                if (handler != null) {
                    handler.removeCallbacks(activity.getTimeoutRunnable());
                    // The cast requires activity to be a SensorsActivityTest; any other
                    // AbstractActivity throws ClassCastException here.
                    handler.removeCallbacks(((SensorsActivityTest)activity).getGravityUpdateGraphicsRunnable());
                    // The pass is sent 100 ms later on the handler's thread. The flag is set
                    // before sendResponse, so any further queued runnable skips the send.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!((SensorsActivityTest)activity).isResultsSent())
                            {
                                ((SensorsActivityTest)activity).setResultsSent(true);
                                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                            }
                        }
                    }, 100);
                }
            }
        }
    };
}
