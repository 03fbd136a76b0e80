/*
 * Drives a charger test from battery-status broadcasts. For the one charger type picked by
 * chargingTest, it waits until that charger is seen charging and then until charging stops, and
 * only then reports a pass. Each broadcast is reduced to a charging flag and a plug-type flag,
 * which chargingTest compares with the remembered state, and on-screen text changes are posted
 * through the activity's handler.
 */
package com.norrotor.healthcheck.activity.tests.battery.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.battery.BatteryActivityTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

public class BatteryChargingReceiver extends BroadcastReceiver {
	private boolean chargingPassed = false;
	private CHARGING_STATE currentChargingState = CHARGING_STATE.NOT_CHARGING;
	
	private AbstractActivity activity;
	private int chargingTest;
	private TextView tvInstruction;
	private RadioButton rbConnected;
	private RadioButton rbDisconnected;
	
	// THIS BROADCAST RECEIVER LISTENING FOR BATTERY EVENT FOR CHARGING/NOT CHARGING
	// SEQUENCE: CHARGING -> NOT CHARGING 
	
	public BatteryChargingReceiver(AbstractActivity activity, int chargingTest, TextView tvInstruction, RadioButton rbConnected, RadioButton rbDisconnected) {
		this.activity = activity;
		this.chargingTest = chargingTest;
		this.tvInstruction = tvInstruction;
		this.rbConnected = rbConnected;
		this.rbDisconnected = rbDisconnected;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra yields -1, which matches neither charging status, so it counts as not
		// charging.
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL;
		
		int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
		boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
		boolean wirelessCharge = false;
		// The wireless plug constant exists only from API 17, so on older devices the wireless
		// test never sees a connection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			wirelessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
		}
		
		// 0 = USB, 1 = AC, 2 = wireless
		switch(chargingTest) {
		case BatteryActivityTest.USB:
			chargingTest(isCharging, usbCharge, CHARGING_STATE.USB);
			break;
        case BatteryActivityTest.AC:
			chargingTest(isCharging, acCharge, CHARGING_STATE.AC);
			break;
        case BatteryActivityTest.WIRELESS:
			chargingTest(isCharging, wirelessCharge, CHARGING_STATE.WIRELESS);
			break;
		}
	}
	
	/**
	 * Example for USB: a USB charging event stores USB and ticks Connected. A later non-charging
	 * event finds USB stored, resets it and marks the pass. A non-charging event before any
	 * matching connection only shows instruction 0.
	 */
	private void chargingTest(boolean isCharging, boolean isCurrentCharging, CHARGING_STATE thisTestMethod) {
		if (isCharging) {
			if (isCurrentCharging) {
				currentChargingState = thisTestMethod;
				rbConnected.setChecked(true);
				initHandler(activity.getTestInstruction(1));
			} 
		} else {
			if (currentChargingState == thisTestMethod) {
				currentChargingState = CHARGING_STATE.NOT_CHARGING;
				chargingPassed = true;
				rbDisconnected.setChecked(true);
			} 
			if (!chargingPassed) {
				initHandler(activity.getTestInstruction(0));
			}
		}
		
		// Once the pass is reached, the activity's timeout is cancelled first, so it cannot fire
		// after the pass is sent.
		if (chargingPassed) {
			XLog.d("AC charger test passed");
			if (activity.getHandler() != null && activity.getTimeoutRunnable() != null) {
				activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
			}
			ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
		} 
	}
	
	/**
	 * The text is set 30 ms later on the activity's handler, which must not be null here.
	 */
	private void initHandler(final String finalInstruction) {
		activity.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tvInstruction.setText(finalInstruction);
			}
		}, 30);
	}
	
	/**
	 * NOT_CHARGING is also the starting state, before any matching charger is seen.
	 */
	private enum CHARGING_STATE {
		USB,
		AC,
		WIRELESS,
		NOT_CHARGING
	}
}
