/*
 * Counts proximity events as passes once a second has gone by since proxDetectionTime, toggling a
 * background between two colours on each counted event. The colour state lives in the
 * SensorsActivityTest through getCurrentColor and setCurrentColor. The starting pass count is read
 * from the activity once, at construction, and later increments stay in this listener. When the
 * count reaches numberOfPassesRequired, the listener cancels the timeout runnable, unregisters
 * from the proximity sensor, clears the registration flag and sends a pass.
 */
package com.norrotor.healthcheck.activity.tests.sensors.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.LinearLayout;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.sensors.SensorsActivityTest;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

public class ProximityListener implements SensorEventListener {

    private AbstractActivity activity;
    private LinearLayout background;
    private int currentNumberOfPasses;
    private int proxOffColor = Default.SENSORS_PROXIMITY_OFF_BACKGROUND;
    private int proxOnColor;
    /**
     * Compared against System.nanoTime, so it must be a nanoTime value; it is fixed at
     * construction, so after the first second every event is counted.
     */
    private long proxDetectionTime;
    private int numberOfPassesRequired;
    private SensorsActivityTest sensorsActivity;

    public ProximityListener(AbstractActivity activity, LinearLayout background, int proxOnColor, long proxDetectionTime, int numberOfPassesRequired) {
        this.activity = activity;
        this.background = background;
        this.proxOnColor = proxOnColor;
        this.proxDetectionTime = proxDetectionTime;
        this.numberOfPassesRequired = numberOfPassesRequired;
        sensorsActivity = (SensorsActivityTest) activity;
        currentNumberOfPasses = sensorsActivity.getCurrentNumberOfPasses();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int currentColor = sensorsActivity.getCurrentColor();
        // Elapsed milliseconds: nanoseconds divided by 1,000,000, so 1.5 s gives 1500.
        long delta = (System.nanoTime() - proxDetectionTime)/1000000;
        //don't do anything if not enough time passed
        XLog.d("---------- delta: " + delta);
        // Events in the first 1000 ms, including exactly 1000, change nothing, not even the
        // colour.
        if (delta <= 1000) {
            return;
        }

        if (delta > 1000) {
            // Colour 0 paints the off colour and 1 the on colour, each adding a pass; any other
            // value adds no pass but is still flipped below.
            switch(currentColor) {
                case 0:
                    background.setBackgroundColor(proxOffColor);
                    currentNumberOfPasses++;
                    break;
                case 1:
                    background.setBackgroundColor(proxOnColor);
                    currentNumberOfPasses++;
                    break;
            }
            XLog.d("Current color: " + currentColor + " Count: " + currentNumberOfPasses);

            background.invalidate();
            // Flips between 0 and 1 so the next counted event paints the other colour.
            sensorsActivity.setCurrentColor(1-currentColor);

            // With a starting count of 0 and three passes required, the third counted event ends
            // the test.
            if (currentNumberOfPasses >= numberOfPassesRequired) {
                if(activity.getHandler() != null && activity.getTimeoutRunnable() != null) {
                    activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
                }
                SensorManager sensorManager = sensorsActivity.getSensorManager();
                sensorManager.unregisterListener(this, sensorsActivity.getProximitySensor());
                sensorsActivity.setProxListenerRegistered(false);
                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        XLog.d("ProximitySensorActivity: onAccuracyChanged");
    }
}
