/*
 * Turns one relative-humidity event into a result. It shows the reading in tvHumidityInfo2,
 * unregisters itself from the humidity sensor and clears the activity's registration flag. It then
 * either reports the rounded value or compares the reading with the inclusive range minHumidity to
 * maxHumidity and sends a pass or a fail carrying a too-low or too-high reason. All responses go
 * through ResultHelper.sendResponse with the activity, which must be a SensorsActivityTest.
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

public class HumidityValueListener implements SensorEventListener {

    private AbstractActivity activity;
    private TextView tvHumidityInfo2;
    private boolean isReturnValue;
    private double maxHumidity;
    private double minHumidity;

    public HumidityValueListener(AbstractActivity activity, TextView tvHumidityInfo2, boolean isReturnValue, double maxHumidity, double minHumidity) {
        this.activity = activity;
        this.tvHumidityInfo2 = tvHumidityInfo2;
        this.isReturnValue = isReturnValue;
        this.maxHumidity = maxHumidity;
        this.minHumidity = minHumidity;

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float humidity = event.values[0];
        String log = " Relative humidity: " + humidity + " %";
        DecimalFormat humFormat = new DecimalFormat(".##");
        String humidityFormatted = humFormat.format(humidity);
        tvHumidityInfo2.setText(activity.getTestInstruction(0) + "\n" + "\n" + activity.getTestInstruction(1) + humidityFormatted + "%");
        // Rounds to two decimals through a long: 45.678 becomes 4567.8, rounds to 4568 and divides
        // back to 45.68. The value sent is this double plus %, so a reading of 45 is sent as
        // 45.0%.
        double humRounded =  Math.round(humidity *100.0)/100.0;
        XLog.d("HumiditySensorActivity: onSensorChanged\n" + log);
        // One event gives the response: the listener unregisters itself first.
        ((SensorsActivityTest) activity).getSensorManager().unregisterListener(this, ((SensorsActivityTest) activity).getHumiditySensor());
        ((SensorsActivityTest) activity).setIsHumidityListenerRegistered(false);
        if(isReturnValue) {
            XLog.d("Humidity: " + String.format("%.2f", humidity));
            ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, humRounded + "%", "string");
        } else {
            // Inclusive on both ends; for bounds 20 and 80, a reading of 80.0 passes and 80.01
            // fails as too high.
            boolean inRange = humidity <= maxHumidity && humidity >= minHumidity;
            if(inRange) {
                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
            } else {
                // Stays null when the reading is NaN, which is out of range but neither below nor
                // above the bounds.
                Integer errorCode = null;
                if(humidity < minHumidity) {
                    errorCode = ReturnCodes.REASON_HUMIDITY_TOO_LOW;
                } else if(humidity > maxHumidity){
                    errorCode = ReturnCodes.REASON_HUMIDITY_TOO_HIGH;
                }
                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, errorCode, null, null);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        XLog.d(" HumiditySensorActivity: onAccuracyChanged");
    }
}
