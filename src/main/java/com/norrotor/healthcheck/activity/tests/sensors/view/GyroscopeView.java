/*
 * Draws a full-screen gyroscope check with three labelled ovals, one per axis, that fill clockwise
 * from the top as that axis's summed absolute readings grow. The test passes once all three sums
 * reach 360. gyroscopeListener accumulates the sums into shared fields, and onDraw reads them to
 * size the arcs and turn them green. A small title overlay built in the constructor is then drawn
 * on top. The constructor requests a window feature, so it must run before the activity sets its
 * content, and the activity must be a SensorsActivityTest for the pass path.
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
public class GyroscopeView extends View {
    private boolean mAnimate;
    /**
     * Running sums of absolute per-event readings for each axis. They only grow and are used
     * directly as the arc sweep in degrees, so 360 is exactly one full circle.
     */
    private float circleAngleX = 0;
    private float circleAngleY = 0;
    private float circleAngleZ = 0;
    private Paint mPaint = new Paint();
    private RectF circleRectX = new RectF(), circleRectY = new RectF(),
            circleRectZ = new RectF();
    private Context ctx;
    private AbstractActivity activity;
    private LinearLayout layout;
    /**
     * Each sum must reach 360 to pass, matching a full arc in onDraw. The unit is a sum of raw
     * readings, not degrees actually turned.
     */
    private static final float GYRO_MIN_THRESHOLD_X = 360;
    private static final float GYRO_MIN_THRESHOLD_Y = 360;
    private static final float GYRO_MIN_THRESHOLD_Z = 360;

    /**
     * Separate paints so each axis turns green independently; they start gray and are never reset.
     */
    private Paint paintCircleX;
    private Paint paintCircleY;
    private Paint paintCircleZ;

    public GyroscopeView(final Context context, AbstractActivity activity) {
        super(context);
        ctx = context;
        this.activity = activity;
        try {
            this.paintCircleX = new Paint();
            this.paintCircleX.setColor(Color.GRAY);
            this.paintCircleX.setStyle(Paint.Style.FILL);

            this.paintCircleY = new Paint();
            this.paintCircleY.setColor(Color.GRAY);
            this.paintCircleY.setStyle(Paint.Style.FILL);

            this.paintCircleZ= new Paint();
            this.paintCircleZ.setColor(Color.GRAY);
            this.paintCircleZ.setStyle(Paint.Style.FILL);

            // Must run before the activity sets its content view, or Android throws, so this view
            // has to be built first.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            initTextLayout();
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            // Setup failures are logged and passed with the activity to
            // Helper.finishAndReportException.
            Helper.finishAndReportException(this.activity, e);
        }
    }

    /**
     * Holds only the title and first instruction; the three axis labels are drawn straight onto
     * the canvas in onDraw.
     */
    private void initTextLayout() {
        try {
            layout = new LinearLayout(this.ctx);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView titleView = BuildViewHelper.createTextView(ctx, activity.getTestNameText(), Gravity.CENTER, 30, Color.WHITE);
            titleView.setVisibility(VISIBLE);
            layout.addView(titleView);

            TextView instructionView = BuildViewHelper.createTextView(ctx, activity.getTestInstruction(0), Gravity.CENTER, 15, Color.WHITE);
            instructionView.setVisibility(VISIBLE);
            layout.addView(instructionView);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this.activity, e);
        }
    }

    /**
     * length is height / 8.5 and circleY equals length. For a height of 850, length is 100, so the
     * X oval spans 200 to 350 vertically, Y spans 400 to 550 and Z spans 600 to 750, each 200 wide
     * around the centre.
     */
    @Override
    protected void onDraw(final Canvas canvas) {

        try {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            int centerWidth = width / 2;
            int length = (int) (height / 8.5);
            int circleY = (int) (length * 1.0);
            canvas.drawColor(Color.DKGRAY);

            // mPaint is the label paint, reconfigured on every frame to white, anti-aliased, 40 px
            // text.
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setTextSize(40);
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);

            circleRectX.set(centerWidth - length, length + circleY, centerWidth + length,
                    (length * 2) + circleY + (length/2));

            // Show green once passed threshold
            if (circleAngleX >= GYRO_MIN_THRESHOLD_X) {
                paintCircleX.setColor(Color.GREEN);
            }

            // Draw the circle
           canvas.drawArc(circleRectX, -90, circleAngleX, false, paintCircleX);
           // Each label baseline sits 15 px above the top of its oval and starts 40 px left of
           // centre; for a height of 850, the X label baseline is at 185.
           canvas.drawText(activity.getTestInstruction(1), centerWidth - 40, length + circleY - 15,
                                            mPaint);
           circleRectY.set(centerWidth - length, (length * 3) + circleY, centerWidth + length,
                    (length * 4) + circleY + (length/2));


           // Show green once passed threshold
           if (circleAngleY >= GYRO_MIN_THRESHOLD_Y)
               paintCircleY.setColor(Color.GREEN);
           // Draw the circle
           canvas.drawArc(circleRectY, -90, circleAngleY, false, paintCircleY);
           canvas.drawText(activity.getTestInstruction(2), centerWidth - 40,
                  (length * 3) + circleY - 15, mPaint);

           // Draw circle Z
           circleRectZ.set(centerWidth - length, (length * 5) + circleY, centerWidth + length,
                    (length * 6) + circleY + (length/2));
            // Show green once passed threshold
           if (circleAngleZ >= GYRO_MIN_THRESHOLD_Z)
               paintCircleZ.setColor(Color.GREEN);
           // Draw the circle
           canvas.drawArc(circleRectZ, -90, circleAngleZ, false, paintCircleZ);
           canvas.drawText(activity.getTestInstruction(3), centerWidth - 40, (length * 5) + circleY - 15,
                   mPaint);

           int widthSpec = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY);
           int heightSpec = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY);

           // The overlay is shifted 20 px down and drawn last, so it covers the arcs and labels
           // where they overlap.
           canvas.translate(0, 20);
           layout.measure(widthSpec, heightSpec);
           layout.layout(0, 0, widthSpec, heightSpec);
           layout.draw(canvas);
        } catch (Exception e) {
            // Drawing failures are only logged and do not report to the activity.
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        mAnimate = true;
        XLog.d("onAttachedToWindow. mAnimate="  +mAnimate);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimate = false;
        XLog.d("onDetachedFromWindow. mAnimate="  +mAnimate);
        super.onDetachedFromWindow();
    }

    /**
     * Gives the listener whose sums drive the arcs; the listener itself never invalidates the
     * view, so redraws must come from elsewhere.
     */
    public SensorEventListener getGyroscopeListener() {
        return gyroscopeListener;
    }

    private final SensorEventListener gyroscopeListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            XLog.d("======== GYROSCOPE onAccuracyChanged: " + accuracy);
        }

        @Override
        public void onSensorChanged(final SensorEvent event) {
            // Each event adds its absolute reading with no time factor. The sums therefore grow
            // with the number of events delivered as well as with the rotation rate, and turning
            // in either direction counts.
            circleAngleX += Math.abs(event.values[0]);
            circleAngleY += Math.abs(event.values[1]);
            circleAngleZ += Math.abs(event.values[2]);
            XLog.d("x: " + circleAngleX + " y: " + circleAngleY + " z: " + circleAngleZ);

            // The sums never decrease, so once all three pass, every later event re-enters this
            // branch. The isResultsSent flag keeps the pass to one send.
            if(circleAngleX >= GYRO_MIN_THRESHOLD_X && circleAngleY >= GYRO_MIN_THRESHOLD_Y
                    && circleAngleZ >= GYRO_MIN_THRESHOLD_Z) {
                Handler handler = activity.getHandler();
                // With no handler nothing is posted for this event; a later event will try again.
                if (handler != null) {
                    handler.removeCallbacks(activity.getTimeoutRunnable());
                    handler.removeCallbacks((((SensorsActivityTest)activity).getGyroscopeUpdateGraphicsRunnable()));
                    // Sends the pass 100 ms later on the handler's thread, setting the flag first
                    // so any other queued runnable skips the send.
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
