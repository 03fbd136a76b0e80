/*
 * Test that maps the TelephonyManager phone type to a return code and sends it as an int value, or
 * sends a failure with a reason when the telephony service is missing. The static isCDMAPhone does
 * the same lookup for the CDMA case alone and returns a boolean instead of sending a response.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.GenericTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

public class PhoneTypeInfo extends GenericTest {

	public PhoneTypeInfo(Context context, AbstractActivity a) {
		super(context, a);
	}

	@Override
	public void execute() {
		try{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE);
			// Default before the switch; types that match no case also end up as none.
			int phoneType = ReturnCodes.VALUE_PHONE_TYPE_NONE;
			
			if(tm == null){
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 
						ReturnCodes.REASON_TELEPHONY_MANAGER_NULL, null, null);
			}
			else{
				switch (tm.getPhoneType()) {
			       case TelephonyManager.PHONE_TYPE_NONE:
			           phoneType = ReturnCodes.VALUE_PHONE_TYPE_NONE;
			           break;
			       case TelephonyManager.PHONE_TYPE_GSM:
			    	   phoneType = ReturnCodes.VALUE_PHONE_TYPE_GSM;
			           break;
			       case TelephonyManager.PHONE_TYPE_CDMA:
			    	   phoneType = ReturnCodes.VALUE_PHONE_TYPE_CDMA;
			           break;
			       case TelephonyManager.PHONE_TYPE_SIP:
			    	   phoneType = ReturnCodes.VALUE_PHONE_TYPE_SIP;
			           break;
			       // A phone type not listed above is reported as none, so none does not prove the
			       // device lacks a radio.
			       default:
			    	   phoneType = ReturnCodes.VALUE_PHONE_TYPE_NONE;
			    }
				
				XLog.d("PhoneType: " + phoneType);
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, phoneType, "int");		
			}
		}
		catch(Exception e){
			// Failures here send no response.
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns false for any non-CDMA type and for any failure, including a missing telephony
	 * service, which throws inside the try and is caught.
	 */
	public static boolean isCDMAPhone(Context context){
		try{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA){
				XLog.d("CDMA device");
				return true;
			}
		}
		catch(Exception e){
			e.printStackTrace();
			XLog.d("Exception: " + e.getMessage());
		}
		return false;
	}

}
