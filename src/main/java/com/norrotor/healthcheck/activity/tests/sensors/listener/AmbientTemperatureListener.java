/*
 * Passes an ambient-temperature test once readings have added up far enough. Each event shows the
 * reading in tvTemperature2 beneath two instruction strings from the activity and adds a hundredth
 * of it to temperatureChange. When that sum reaches 1.0, the listener cancels the activity's
 * timeout runnable, unregisters itself from the activity's ambient temperature sensor, clears the
 * activity's registration flag and sends a pass through ResultHelper. The activity passed in must
 * be a SensorsActivityTest, since it is cast to one.
 */
package com.norrotor.healthcheck.activity.tests.sensors.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.sensors.SensorsActivityTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.text.DecimalFormat;

public class AmbientTemperatureListener implements SensorEventListener {

    private AbstractActivity activity;
    private TextView tvTemperature2;
    /**
     * Running sum of reading/100 over all events; it is never reset, and a negative reading lowers
     * it.
     */
    private float temperatureChange = 0;


    public AmbientTemperatureListener(AbstractActivity activity, TextView tvTemperature2) {
        this.activity = activity;
        this.tvTemperature2 = tvTemperature2;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float temperature = event.values[0];
        // At a steady 25 °C each event adds 0.25, so the fourth event brings the sum to 1.0 and
        // passes.
        temperatureChange += temperature / 100;
        // The pattern .## keeps at most two decimals and no forced integer digit, so 23.456 shows
        // as 23.46 and 0.5 as .5.
        DecimalFormat tempFormat = new DecimalFormat(".##");
        String temperatureFormatted = tempFormat.format(temperature);
        String log = "[!!!] Ambient temperature: " + temperature + " °C";
        XLog.d("AmbientTemperatureTest: onSensorChanged\n" + log);
        tvTemperature2.setText(activity.getTestInstruction(0) + "\n" + "\n" + activity.getTestInstruction(1) + temperatureFormatted + " °C.");
        if(temperatureChange >= 1.0f) {
            SensorManager sensorManager = ((SensorsActivityTest) activity).getSensorManager();
            if(activity.getHandler() != null) {
                activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
            }
            sensorManager.unregisterListener(this, ((SensorsActivityTest) activity).getAmbientTemperatureSensor());
            ((SensorsActivityTest) activity).setIsAmbientTemperatureListenerRegistered(false);
            ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        XLog.d(" runAmbientTemperatureTest: onAccuracyChanged");
    }
}
