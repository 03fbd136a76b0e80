/*
 * Turns one ambient-temperature event into a result. The reading is shown in tvTemperature2, the
 * listener unregisters itself from the ambient temperature sensor and clears the activity's
 * registration flag. Then it either sends the formatted value as a string result or judges the
 * reading against minTemperature and maxTemperature, giving a pass or a fail with a too-low or
 * too-high reason. The activity must be a SensorsActivityTest for the casts to hold.
 */
package com.norrotor.healthcheck.activity.tests.sensors.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.sensors.SensorsActivityTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.text.DecimalFormat;

public class AmbientTemperatureValueListener implements SensorEventListener {

    private AbstractActivity activity;
    private TextView tvTemperature2;
    /**
     * When true, the reading itself is reported and the two bounds are not used.
     */
    private boolean isReturnValue;
    private double maxTemperature;
    private double minTemperature;

    public AmbientTemperatureValueListener(AbstractActivity activity, TextView tvTemperature2, boolean isReturnValue, double maxTemperature, double minTemperature) {
        this.activity = activity;
        this.tvTemperature2 = tvTemperature2;
        this.isReturnValue = isReturnValue;
        this.maxTemperature = maxTemperature;
        this.minTemperature = minTemperature;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float temperature = event.values[0];
        String log = "[!!!] Ambient temperature: " + temperature + " °C";
        XLog.d("AmbientTemperatureTest: onSensorChanged\n" + log);
        DecimalFormat tempFormat = new DecimalFormat(".##");
        String temperatureFormatted = tempFormat.format(temperature);
        tvTemperature2.setText(activity.getTestInstruction(0) + "\n" + "\n" + activity.getTestInstruction(1) + temperatureFormatted + " °C.");
        // One event gives the response: the listener unregisters itself first.
        ((SensorsActivityTest) activity).getSensorManager().unregisterListener(this, ((SensorsActivityTest) activity).getAmbientTemperatureSensor());
        ((SensorsActivityTest) activity).setIsAmbientTemperatureListenerRegistered(false);
        if(isReturnValue) {
            // The value is the two-decimal text plus °C, so a reading of 21.5 is sent as 21.5°C;
            // the last argument labels it as a string.
            ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, temperatureFormatted + "°C", "string");
        } else {
            // Both bounds are inclusive and the float reading is widened to double: with bounds 15
            // and 30, readings of 15 and 30 pass and 30.01 fails.
            boolean inRange = temperature <= maxTemperature && temperature >= minTemperature;
            if(inRange) {
                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
            } else {
                // A NaN reading fails both comparisons, so it is out of range, yet neither reason
                // applies and the fail goes out with a null error code.
                Integer errorCode = null;
                if(temperature < minTemperature) {
                    errorCode = ReturnCodes.REASON_AMBIENT_TEMPERATURE_TOO_LOW;
                } else if(temperature > maxTemperature){
                    errorCode = ReturnCodes.REASON_AMBIENT_TEMPERATURE_TOO_HIGH;
                }
                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, errorCode, null, null);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        XLog.d(" runAmbientTemperatureTest: onAccuracyChanged");
    }
}
