/*
 * Passes a humidity test once readings have accumulated past a threshold. Each event shows the
 * reading in tvHumidityInfo2 under the activity's two instruction strings and adds a thousandth of
 * it to humidityChange. When the sum reaches Default.SENSORS_HUMIDITY_THRESHOLD, the listener
 * cancels the activity's timeout runnable, unregisters itself from the humidity sensor, clears the
 * registration flag and sends a pass through ResultHelper. The activity must be a
 * SensorsActivityTest for the casts to hold.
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

public class HumidityListener implements SensorEventListener {

    private AbstractActivity activity;
    private TextView tvHumidityInfo2;
    /**
     * Sum of reading/1000 over every event so far; it is never reset, so the number of events
     * needed depends on the humidity level.
     */
    private float humidityChange = 0.0f;
    /**
     * Copied from Default when the listener is built; the check uses >=, so reaching it exactly
     * passes.
     */
    private float HUMIDITY_THRESHOLD = Default.SENSORS_HUMIDITY_THRESHOLD;


    public HumidityListener(AbstractActivity activity, TextView tvHumidityInfo2) {
        this.activity = activity;
        this.tvHumidityInfo2 = tvHumidityInfo2;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float humidity = event.values[0];
        // At 50 % relative humidity each event adds 0.05, so twenty such events add about 1.0.
        humidityChange += humidity / 1000;
        DecimalFormat humFormat = new DecimalFormat(".##");
        String humidityFormatted = humFormat.format(humidity);
        tvHumidityInfo2.setText(activity.getTestInstruction(0) + "\n" + "\n" + activity.getTestInstruction(1) + humidityFormatted + "%");
        XLog.d("Humidity change: "+ humidityChange);
        if(humidityChange >= HUMIDITY_THRESHOLD ) {
            SensorManager sensorManager = ((SensorsActivityTest) activity).getSensorManager();
            if(activity.getHandler() != null) {
                activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
            }
            sensorManager.unregisterListener(this, ((SensorsActivityTest) activity).getHumiditySensor());
            ((SensorsActivityTest) activity).setIsHumidityListenerRegistered(false);
            ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        XLog.d(" HumiditySensorActivity: onAccuracyChanged");
    }
}
