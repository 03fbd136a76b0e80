/*
 * Test that reports whether NFC hardware is present, as an int value. Unlike NfcEnabled it always
 * sends a value, never a cancelled result, and it does not check whether NFC is switched on.
 * hasNFC is static and takes only a Context.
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

public class NfcPresence extends GenericTest{
	
	public NfcPresence(Context context, AbstractActivity activity){
		super(context, activity);
	}
	
	@Override
	public void execute() {
		try{
			// hasNFC never throws, so a failure inside it is reported as not present.
			int state = hasNFC(context) ? ReturnCodes.VALUE_NFC_PRESENT : ReturnCodes.VALUE_NFC_NOT_PRESENT;
			ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, state, "int");
		}
		catch(Exception e){
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * True only on API 10 or later with both the NFC feature flag and a non-null default adapter;
	 * any exception gives false.
	 */
	public static boolean hasNFC(Context context){
		try{
			// Check if NFC exists on the device
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
				return false;
			
			PackageManager pm = context.getPackageManager();
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
			
			if (pm.hasSystemFeature(PackageManager.FEATURE_NFC) && nfcAdapter!=null) {
				XLog.d("NFC found on device");
				return true;
			}
			XLog.d("NFC not found on device");
			return false;
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
}
