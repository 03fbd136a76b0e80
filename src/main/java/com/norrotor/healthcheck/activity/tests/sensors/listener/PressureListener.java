/*
 * Passes a pressure test once readings accumulate past a threshold. Each event shows the reading
 * in hPa under the activity's two instruction strings and adds reading/100000 to pressureChange.
 * At Default.SENSORS_PRESSURE_THRESHOLD or above, the listener cancels the timeout runnable,
 * unregisters from the activity's pressure sensor, clears the registration flag and sends a pass
 * through ResultHelper. The activity must be a SensorsActivityTest.
 */
package com.norrotor.healthcheck.activity.tests.sensors.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.sensors.SensorsActivityTest;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.text.DecimalFormat;

public class PressureListener implements SensorEventListener {

    private AbstractActivity activity;
    private TextView tvPressureInfo2;
    /**
     * Sum over every event, never reset; at a steady 1000 hPa each event adds 0.01, so 100 events
     * add about 1.0.
     */
    private float pressureChange = 0.0f;
    private float PRESSURE_THRESHOLD = Default.SENSORS_PRESSURE_THRESHOLD;

    public PressureListener(AbstractActivity activity, TextView tvPressureInfo2) {
        this.activity = activity;
        this.tvPressureInfo2 = tvPressureInfo2;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float pressure = event.values[0];

        pressureChange += pressure / 100000;
        // At most two decimals, so 1013.256 shows as 1013.26.
        String pressureFormatted = new DecimalFormat(".##").format(pressure);
        tvPressureInfo2.setText(activity.getTestInstruction(0) + "\n" + "\n" + activity.getTestInstruction(1) + pressureFormatted + " hPa");
        XLog.d("Pressure change: " + pressureChange);
        if (pressureChange >= PRESSURE_THRESHOLD) {
            SensorManager sensorManager = ((SensorsActivityTest) activity).getSensorManager();
            if(activity.getHandler() != null) {
                activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
            }
            sensorManager.unregisterListener(this, ((SensorsActivityTest) activity).getPressureSensor());
            ((SensorsActivityTest) activity).setIsPressureListenerRegistered(false);
            ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        }
    }



    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        XLog.d(" PressureSensorActivity: onAccuracyChanged");
    }
}
