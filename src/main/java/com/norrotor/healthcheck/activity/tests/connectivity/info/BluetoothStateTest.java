/*
 * Test that reports whether Bluetooth is on, sending an int value through ResultHelper, or sends a
 * failure with a reason when the device has no Bluetooth adapter. It first makes sure the calling
 * thread has a Looper, then queries the default adapter.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.info;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.GenericTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

public class BluetoothStateTest extends GenericTest {

	public BluetoothStateTest(Context context, AbstractActivity activity) {
		super(context, activity);
	}

	@Override
	public void execute() {
		try {
			// Looper.prepare throws if the thread already has a Looper, hence the check; a failure
			// here is only logged and the test goes on.
			try {
				// Make sure this thread has a looper
				if(Looper.myLooper() == null){
					Looper.prepare();
					XLog.d("======= Looper.prepare() called...");
				}
			}
			catch (RuntimeException ex) {
				ex.printStackTrace();
				XLog.d("Exception: " + ex.getMessage());
			}
			
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			// Null means the device has no Bluetooth, which is reported as a failure instead of a
			// value.
			if (mBluetoothAdapter != null) {
				int state;
				if (mBluetoothAdapter.isEnabled())
					state = ReturnCodes.VALUE_BLUETOOTH_STATE_ENABLED;
				else
					state = ReturnCodes.VALUE_BLUETOOTH_STATE_DISABLED;
				
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, state, "int");
			}
			else{
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 
						ReturnCodes.REASON_BLUETOOTH_ADAPTER_NULL, null, null);
			}
		} catch (Exception e) {
			// An exception here sends no response and is only logged.
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

}
