/*
 * Splits the network operator code from TelephonyManager into its country part, the first three
 * digits, and its network part, the rest. It returns an unknown code when the operator string is
 * empty, too short or not numeric.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.utils.XLog;

public class MccMncReader {

	/**
	 * Used for each read, and the operator code is fetched anew on every call.
	 */
	private Context context;
	
	public MccMncReader(Context context){
		this.context = context;
	}
	
	public int getMCC(){
		int mcc = ReturnCodes.VALUE_MCC_UNKNOWN;
		
		try{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String mccmnc = tm.getNetworkOperator();
			
			// For an operator string of 310260, this gives 310.
			if(mccmnc != null && !mccmnc.isEmpty())
				mcc = Integer.parseInt(mccmnc.substring(0, 3));
		}
		catch(Exception e){
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
		
		return mcc;
	}
	
	public int getMNC(){
		int mnc = ReturnCodes.VALUE_MNC_UNKNOWN;
		
		try{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String mccmnc = tm.getNetworkOperator();

			// For 310260 the rest is 260; a five-digit code such as 26201 gives "01", which parses
			// as 1.
			if(mccmnc != null && !mccmnc.isEmpty())
				mnc = Integer.parseInt(mccmnc.substring(3));
		}
		catch(Exception e){
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
		
		return mnc;
	}

}
