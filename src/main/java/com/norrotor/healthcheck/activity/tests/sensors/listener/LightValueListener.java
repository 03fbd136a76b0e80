/*
 * Watches the light sensor in one of two modes chosen by isReturnValue. Every event shows the lux
 * reading in tvLightInfo2, sets the ProgressBar to its integer part and widens the minLux/maxLux
 * span seen so far. In value mode the event unregisters the listener, cancels the activity's
 * timeout runnable and posts the rounded lux as a string result one second later. Otherwise the
 * listener waits until the span reaches deltaValue, then unregisters, cancels the timeout and
 * sends a pass.
 */
package com.norrotor.healthcheck.activity.tests.sensors.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.sensors.SensorsActivityTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

public class LightValueListener implements SensorEventListener {

    private AbstractActivity activity;
    private TextView tvLightInfo2;
    private ProgressBar meter;
    private boolean isReturnValue;
    private boolean deltaValueReached = false;
    private final int deltaValue;
    /**
     * minLux and maxLux start as the constructor's bounds and are then pushed outward by readings,
     * so they hold the lowest and highest values seen, never narrower than the starting pair.
     */
    private int minLux;
    private int maxLux;

    /**
     * The arguments come in the order deltaValue, maxLux, minLux, which differs from the field
     * order.
     */
    public LightValueListener(AbstractActivity activity, TextView tvLightInfo2, ProgressBar meter, int deltaValue, int maxLux, int minLux, boolean isReturnValue) {
        this.activity = activity;
        this.tvLightInfo2 = tvLightInfo2;
        this.meter = meter;
        this.isReturnValue = isReturnValue;
        this.deltaValue = deltaValue;
        this.minLux = minLux;
        this.maxLux = maxLux;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float lux = event.values[0];
        String log = "Light intensity: " + lux + " Lux";
        XLog.d("LightSensorActivity: onSensorChanged: " + log);
        tvLightInfo2.setText(activity.getTestInstruction(0) + "\n" + "\n" + activity.getTestInstruction(1) + lux + " lux.");
        meter.setProgress((int)lux);

        // The cast truncates, so a reading of 30.7 lux stores 30 here.
        if (lux <= minLux) {
            minLux = (int)lux;
        }
        if (lux >= maxLux) {
            maxLux = (int)lux;
        }

        // Example: starting at 50 and 50 with deltaValue 200, readings of 30 and then 300 give a
        // span of 270, which sets the flag; the flag is never cleared afterwards.
        if (maxLux - minLux >= deltaValue) {
            deltaValueReached = true;
        }

        if (isReturnValue) {
            XLog.d("Light: " + String.format("%.2f", lux));
            // Two-decimal rounding through a long: 123.456 becomes 123.46 and is sent as
            // 123.46lux.
            final double luxRounded = Math.round(lux *100.0)/100.0;
            SensorManager sensorManager = ((SensorsActivityTest) activity).getSensorManager();
            sensorManager.unregisterListener(this, ((SensorsActivityTest) activity).getLightSensor());
            //remove timeout
            if (activity.getTimeoutRunnable() != null) {
                Handler timeoutHandler = activity.getHandler();
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacks(activity.getTimeoutRunnable());
                }
            }
            //delay sending result by 1 second
            final Handler handler = new Handler();
            // The no-argument Handler uses the looper of the thread running this callback;
            // luxRounded is final so the Runnable can capture it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, luxRounded + "lux", "string");
                }
            }, 1000);

        } else {
            if (deltaValueReached) {
                // Unregisters so that later events send no further pass.
                ((SensorsActivityTest) activity).getSensorManager().unregisterListener(this, ((SensorsActivityTest) activity).getLightSensor());
                //remove timeout
                if (activity.getHandler() != null) {
                    activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
                    // The pass is sent only inside this null check, so it depends on the activity
                    // having a handler, just as the timeout removal does.
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        XLog.d("LightSensorActivity: onAccuracyChanged");
    }
}
