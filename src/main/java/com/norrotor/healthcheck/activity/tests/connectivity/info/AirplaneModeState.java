/*
 * Test that reads the airplane mode setting and sends it through ResultHelper as an int value.
 * isAirplaneModeOn picks the settings table by platform level, and execute maps its answer to the
 * enabled or disabled return code. Setting the mode is not supported, and setState always throws.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.GenericTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.exception.DiagnosticNotImplemented;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

public class AirplaneModeState extends GenericTest{
	
	public AirplaneModeState(Context context, AbstractActivity activity){
		super(context, activity);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void execute() {
		int state = ReturnCodes.VALUE_AIRPLANE_MODE_DISABLED;
		try{
			// A failed settings read comes back as false, so it is reported as disabled rather
			// than as an error.
			if (isAirplaneModeOn())
				state = ReturnCodes.VALUE_AIRPLANE_MODE_ENABLED;
			else
				state = ReturnCodes.VALUE_AIRPLANE_MODE_DISABLED;
			
			ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, state, "int");
		}
		catch(Exception e){
			// If anything here throws, no response is sent and the exception is only logged.
			XLog.d("Exception: " + e.getMessage());
		}
	}

	public void setState(boolean newState) throws DiagnosticNotImplemented {
		// Always throws, so callers must handle DiagnosticNotImplemented.
		throw new DiagnosticNotImplemented("AirplaneModeState.setState() not implemented yet!");
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private boolean isAirplaneModeOn() {
		try{
			boolean state = false;
			// To support backward compatibility
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){ // Deprecated API
				if(android.provider.Settings.System.getInt(context.getContentResolver(), 
						android.provider.Settings.System.AIRPLANE_MODE_ON, 0) != 0) {
					state = true;
				}
			}
			else{ // Newer API
				if (android.provider.Settings.Global.getInt(context.getContentResolver(), 
						android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
					state = true;
				}
			}
			return state;
		}
		catch(Exception e){
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			// Any failure is treated as airplane mode off.
			return false;
		}
	}

}
