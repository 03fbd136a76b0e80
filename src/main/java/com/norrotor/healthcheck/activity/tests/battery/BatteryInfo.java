/*
 * Reads the sticky ACTION_BATTERY_CHANGED broadcast once, in the constructor, and decodes its
 * extras through getters, so every reading comes from that single snapshot. getHealth turns
 * platform health codes into ReturnCodes reasons, keeping only BATTERY_HEALTH_GOOD as it is.
 * getChargingSource uses getStatus and isCharging to decide whether the plug type is worth
 * reporting at all.
 */
package com.norrotor.healthcheck.activity.tests.battery;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.widget.RadioButton;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.utils.XLog;

public class BatteryInfo {
	private Intent batteryCheck;

	public BatteryInfo(AbstractActivity context) {
		// Passing a null receiver only returns the last sticky broadcast; nothing stays
		// registered, so nothing has to be unregistered.
		batteryCheck = context.registerReceiver(null, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	public int getLevel() {
		return batteryCheck.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	}

	public int getStatus() {
		return batteryCheck.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	}

	public String getTechnology() {
		return batteryCheck.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
	}

	/**
	 * The extra is in tenths of a degree Celsius: 287 becomes 28.7. A missing extra gives -0.1.
	 */
	public double getTemperature() {
		return batteryCheck
                .getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10.0;
	}

	public int getVoltage() {
		return batteryCheck.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
	}

    public int getHealth() {
        // Every case except GOOD is replaced by a reason code, so callers can pass any non-GOOD
        // result straight on as a failure reason.
        int health = batteryCheck.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);

        switch (health) {
        case BatteryManager.BATTERY_HEALTH_COLD:
            health = ReturnCodes.REASON_BATTERY_HEALTH_COLD;
            break;
        case BatteryManager.BATTERY_HEALTH_DEAD:
            health = ReturnCodes.REASON_BATTERY_HEALTH_DEAD;
            break;
        case BatteryManager.BATTERY_HEALTH_GOOD:
            health = BatteryManager.BATTERY_HEALTH_GOOD;
            break;
        case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
            health = ReturnCodes.REASON_BATTERY_HEALTH_OVER_VOLTAGE;
            break;
        case BatteryManager.BATTERY_HEALTH_OVERHEAT:
            health = ReturnCodes.REASON_BATTERY_HEALTH_OVERHEAT;
            break;
        case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            health = ReturnCodes.REASON_BATTERY_HEALTH_UNKNOWN;
            break;
        case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
            health = ReturnCodes.REASON_BATTERY_HEALTH_UNSPECIFIED_FAILURE;
            break;
        default:
            // Values outside the listed constants, including the -1 used when the extra is
            // missing, become 0.
            health = 0;
            break;
        }

		return health;
	}

	public Integer getChargingSource() {
		Integer power = null;

		// is charging?
		if (isCharging(getStatus())) {
			// A plug type the switch does not list is reported as the unknown-source value rather
			// than as null.
			int source = batteryCheck.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			switch (source) {
                case BatteryManager.BATTERY_PLUGGED_AC: {
                    power = BatteryManager.BATTERY_PLUGGED_AC;
                    break;
                }
                case BatteryManager.BATTERY_PLUGGED_USB: {
                    power = BatteryManager.BATTERY_PLUGGED_USB;
                    break;
                }
                case BatteryManager.BATTERY_PLUGGED_WIRELESS: {
                    power = BatteryManager.BATTERY_PLUGGED_WIRELESS;
                    break;
                }
                default: {
                    power = ReturnCodes.VALUE_BATTERY_CHARGING_SOURCE_UNKNOWN;
                    break;
                }
			}
			XLog.d("Charging source: " + power);
		}

		return power;
	}

	private void radioButtonSize(RadioButton button) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			float ts = button.getTextSize();
			button.setScaleX(0.5f);
			button.setScaleY(0.5f);
			button.setTextSize(ts);
		}
	}

	/**
	 * A full battery counts as charging, so a charger still plugged in at 100% is reported as a
	 * source.
	 */
	private boolean isCharging(int status) {
		return status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL;
	}
}
