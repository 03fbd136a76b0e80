/*
 * Test that reports whether Wi-Fi is switched on, as an int value through ResultHelper, or sends a
 * failure with a reason when the Wi-Fi service cannot be obtained.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.GenericTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

public class WifiStateTest extends GenericTest {

	public WifiStateTest(Context context, AbstractActivity activity) {
		super(context, activity);
	}

	@Override
	public void execute() {
		try {
			// Read from the test's context, while ConnectivityInfo gets the same service from the
			// application context.
			WifiManager mWifiManager = (WifiManager) 
					context.getSystemService(Context.WIFI_SERVICE);
			if (mWifiManager != null) {
				// Reports only the enabled setting, not whether a Wi-Fi network is connected.
				int state = mWifiManager.isWifiEnabled() ? ReturnCodes.VALUE_WIFI_ENABLED : ReturnCodes.VALUE_WIFI_DISABLED;
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, state, "int");
			}
			else{
				XLog.d("Wifi manager null");
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 
						ReturnCodes.REASON_WIFI_MANAGER_NULL, null, null);
			}
		} catch (Exception e) {
			// An exception sends no response, so the caller receives nothing for this test.
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

}
