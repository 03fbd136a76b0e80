/*
 * Static helpers that turn mobile data on and read its state by calling hidden TelephonyManager
 * methods through reflection. Any failure, including the method not existing, is logged as an
 * error and swallowed.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.utils.XLog;

import java.lang.reflect.Method;

public class DataPresence{
	
	/**
	 * Only ever enables mobile data; this method has no way to disable it.
	 */
	public static void setMobileDataState(Context context){
		try{
			final TelephonyManager telephonyService = (TelephonyManager) 
					context.getSystemService(Context.TELEPHONY_SERVICE);

			//Reflection to call the hidden setDataEnabled method (private API, could break)
			final Method setDataEnabled = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
			// getDeclaredMethod throws when the method is absent, and the catch below turns that
			// into a log entry.
			if (null != setDataEnabled) {
			    // invoke may fail with a permission or access error, which is logged below with no
			    // other effect.
			    setDataEnabled.invoke(telephonyService, true);
			}
		}
		catch(Exception e){
			XLog.e(context, "Error setting mobile data state: " + e.getMessage());
		}
	}
	
	
	public static boolean getMobileDataState(Context context){
		// Stays false when the call fails, so false means either disabled or unknown.
		boolean state = false;
		
		try {
		    final TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		    //Reflection to call the hidden getDataEnabled method (private API, could break)
		    Method getDataEnabled = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
		    if (null != getDataEnabled) {
		        // The hidden method's result comes back boxed and is unboxed here.
		        state = (Boolean) getDataEnabled.invoke(telephonyService);
		    }
		}
		catch(Exception e){
			XLog.e(context, "Error getting mobile data state: " + e.getMessage());
		}
		return state;
	}

}
