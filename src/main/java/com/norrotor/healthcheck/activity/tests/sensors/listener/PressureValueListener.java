/*
 * Reports the first pressure event either as a value or as a range verdict. The reading is logged
 * and shown in tvPressureInfo2. Each of the three branches then unregisters the listener, clears
 * the activity's pressure registration flag and makes one sendResponse call. The verdict branch
 * compares the raw float reading with minPressure and maxPressure, not the rounded value.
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

/**
 * Reports one pressure reading as a value or as a pass/fail against inclusive bounds,
 * unregistering from every sensor on all paths.
 */
public class PressureValueListener implements SensorEventListener {
    private AbstractActivity activity;
    private TextView tvPressureInfo2;
    /**
     * When true, the reading is sent as text and the bounds are ignored.
     */
    private boolean isReturnValue;
    private double maxPressure;
    private double minPressure;

    public PressureValueListener(AbstractActivity activity, TextView tvPressureInfo2, boolean isReturnValue, double maxPressure, double minPressure) {
        this.activity = activity;
        this.tvPressureInfo2 = tvPressureInfo2;
        this.isReturnValue = isReturnValue;
        this.maxPressure = maxPressure;
        this.minPressure = minPressure;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float pressure = event.values[0];
        String log = "[!!!] Atmospheric pressure: " + pressure + " hPa";
        XLog.d(log);
        DecimalFormat pressFormat = new DecimalFormat(".##");
        String pressureFormatted = pressFormat.format(pressure);
        tvPressureInfo2.setText(activity.getTestInstruction(0) + "\n" + "\n" + activity.getTestInstruction(1) + pressureFormatted + "hPa");
        // Rounded to two decimals via a long: 1013.256 becomes 101325.6, rounds to 101326 and
        // divides back to 1013.26, which is sent as 1013.26hPa.
        double pressureRounded =  Math.round(pressure *100.0)/100.0;
        if (isReturnValue) {
            log = "[!!!] Pressure: " + String.format("%.2f", pressure) + " hPa";
            XLog.d(log);
            ((SensorsActivityTest) activity).getSensorManager().unregisterListener(this);
            ((SensorsActivityTest) activity).setIsPressureListenerRegistered(false);
            ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, pressureRounded + "hPa", "string");
        } else {
            // A reading exactly at minPressure or maxPressure passes; for bounds 950 and 1050, a
            // reading of 949.99 fails as too low.
            boolean inRange = pressure <= maxPressure && pressure >= minPressure;
            XLog.d("   Pressure result: " + inRange);
            if (inRange) {
                ((SensorsActivityTest) activity).getSensorManager().unregisterListener(this);
                ((SensorsActivityTest) activity).setIsPressureListenerRegistered(false);
                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
            } else {
                // Left null for a NaN reading, which fails the range test but matches neither
                // comparison below.
                Integer errorCode = null;
                if (pressure < minPressure) {
                    errorCode = ReturnCodes.REASON_PRESSURE_TOO_LOW;
                } else if (pressure > maxPressure) {
                    errorCode = ReturnCodes.REASON_PRESSURE_TOO_HIGH;
                }
                ((SensorsActivityTest) activity).getSensorManager().unregisterListener(this);
                ((SensorsActivityTest) activity).setIsPressureListenerRegistered(false);
                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, errorCode, null, null);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        XLog.d(" PressureSensorActivity: onAccuracyChanged");
    }
}
