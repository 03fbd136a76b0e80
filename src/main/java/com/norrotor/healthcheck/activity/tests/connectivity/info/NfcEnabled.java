/*
 * Test that reports whether NFC is switched on, sending the enabled or disabled code as an int
 * value. It sends a cancelled result with the not-present reason when the platform is too old or
 * the device lacks the NFC feature or an adapter.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.GenericTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

public class NfcEnabled extends GenericTest{
	
	public NfcEnabled(Context context, AbstractActivity activity){
		super(context, activity);
	}
	
	@Override
	public void execute() {
		try{
			// NfcAdapter.getDefaultAdapter(Context) exists from API 10, so older platforms are
			// treated as having no NFC.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1){
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_NFC_NOT_PRESENT, null, null);
				return;
			}
			
			PackageManager pm = context.getPackageManager();
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
			
			// Both the feature flag and a non-null adapter are required; either one alone counts
			// as no NFC.
			if (pm.hasSystemFeature(PackageManager.FEATURE_NFC) && nfcAdapter!=null) {
				XLog.d("NFC found on device");
				int state = nfcAdapter.isEnabled() ? ReturnCodes.VALUE_NFC_ENABLED : ReturnCodes.VALUE_NFC_DISABLED;
				XLog.d("NFC Adapter acquired. State..." + state);
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, state, "int");
			}
			else{
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_NFC_NOT_PRESENT, null, null);
			}
		}
		catch(Exception e){
			// An exception sends no result at all, only a log line.
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
