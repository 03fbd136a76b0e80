/*
 * Rolls a ball with accelerometer readings and sends a pass once it has touched all four screen
 * corners. The constructor sets the window to fullscreen without a title and builds the title and
 * first-instruction text. startSimulation registers the listener and stopSimulation removes it.
 * Each sensor event stores the x and y readings, redraws, and works out the ball position with
 * ball() from the view size. When that position is in a corner, the corner's bit is set in
 * corners. When all four bits are set, the timeout is removed and the activity's shared
 * resultsSent flag makes the pass go out only once.
 */
package com.norrotor.healthcheck.activity.tests.sensors.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.sensors.SensorsActivityTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

/**
 * Accelerometer test view: a ball that rolls with the device's tilt. Once the ball has reached each
 * of the four corners of the screen, the timeout is cancelled and a single pass is sent.
 */
public class AccelerometerSimulationView extends View {
    /**
     * The radius is also the margin used to keep the ball on screen and to test whether it is in a
     * corner.
     */
    private static final int BALL_RADIUS = 40;

    private AbstractActivity activity;
    private LinearLayout layout;
    private Paint ballPaint = new Paint();

    /**
     * Holds what registerListener returned; it is false if registration failed or after
     * stopSimulation.
     */
    private boolean running = false;
    /**
     * Bit mask of the corners reached: bit 0 top-left, bit 1 top-right, bit 2 bottom-left, bit 3
     * bottom-right.
     */
    private int corners = 0;
    /**
     * These are the last x and y accelerometer readings in m/s², not screen positions.
     */
    private float ballX = 0, ballY = 0;

    public AccelerometerSimulationView(Context context, AbstractActivity activity) {
        super(context);
        this.activity = activity;
        try {
            ballPaint.setColor(Color.WHITE);
            ballPaint.setStyle(Paint.Style.FILL);
            ballPaint.setAntiAlias(true);

            // Must come before the activity sets its content, as in GravityView.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(BuildViewHelper.createTextView(context, activity.getTestNameText(), Gravity.CENTER, 30, Color.WHITE));
            layout.addView(BuildViewHelper.createTextView(context, activity.getTestInstruction(0), Gravity.CENTER, 15, Color.WHITE));
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this.activity, e);
        }
    }

    public void startSimulation() {
        SensorsActivityTest sensorsActivity = (SensorsActivityTest) activity;
        // registerListener returns false when the listener could not be registered.
        // SENSOR_DELAY_GAME asks for a rate suitable for games.
        running = sensorsActivity.getSensorManager().registerListener(accelerometerListener,
                sensorsActivity.getAccelerometerSensor(), SensorManager.SENSOR_DELAY_GAME);
        XLog.d("Accelerometer listener registered: " + running);
    }

    public void stopSimulation() {
        ((SensorsActivityTest) activity).getSensorManager().unregisterListener(accelerometerListener);
        running = false;
    }

    public boolean isAccelerometerTestRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.drawColor(Color.DKGRAY);
            // Drawing and the corner test both go through ball(), so the ball drawn is the same
            // position that is checked.
            float[] ball = ball(canvas.getWidth(), canvas.getHeight());
            canvas.drawCircle(ball[0], ball[1], BALL_RADIUS, ballPaint);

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

    /**
     * The ball sits at the centre when the device lies flat and rolls towards the lower side:
     * x acceleration pushes it left, y acceleration down, 1 m/s² = 1/10 of the size; it stays on
     * the screen.
     */
    private float[] ball(int width, int height) {
        // Example with width 1080: ballX 2 gives 540 − 216 = 324. ballX −6 gives 1188, which is
        // clamped to 1040. With height 1920, ballY 9.8 gives about 2842, clamped to 1880.
        return new float[] {
                Math.max(BALL_RADIUS, Math.min(width - BALL_RADIUS, width / 2f - ballX * width / 10f)),
                Math.max(BALL_RADIUS, Math.min(height - BALL_RADIUS, height / 2f + ballY * height / 10f))};
    }

    private final SensorEventListener accelerometerListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            XLog.d("======== ACCELEROMETER onAccuracyChanged: " + accuracy);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            ballX = event.values[0];
            ballY = event.values[1];
            invalidate();
            // Before layout the size is 0 and ball() returns 40 on both axes, which looks like the
            // top-left corner. The getWidth() > 0 check stops that from counting.
            float[] ball = ball(getWidth(), getHeight());
            boolean left = ball[0] <= BALL_RADIUS, top = ball[1] <= BALL_RADIUS;
            if (getWidth() > 0 && (left || ball[0] >= getWidth() - BALL_RADIUS)
                    && (top || ball[1] >= getHeight() - BALL_RADIUS)) {
                // Example: bottom-right gives left false (1) plus top false (2), so the bit is 1
                // << 3 = 8; top-left sets bit 1 << 0 = 1.
                corners |= 1 << ((left ? 0 : 1) + (top ? 0 : 2));
            }
            // 15 is binary 1111: all four corners reached.
            if (corners == 15) {
                SensorsActivityTest sensorsActivity = (SensorsActivityTest) activity;
                Handler handler = activity.getHandler();
                if (handler != null) {
                    handler.removeCallbacks(activity.getTimeoutRunnable());
                }
                // The flag is shared with the activity, so events that arrive after the pass do
                // not send it again.
                if (!sensorsActivity.isResultsSent()) {
                    sensorsActivity.setResultsSent(true);
                    // The listener is unregistered before the response is sent, so no further
                    // readings move the ball.
                    stopSimulation();
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                }
            }
        }
    };
}
