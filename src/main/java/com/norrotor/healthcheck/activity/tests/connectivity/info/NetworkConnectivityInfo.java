/*
 * Checks SIM and mobile data state for an activity and reports results through ResultHelper.
 * getMobileNetworkType drives the flow: checkSimPresence sends a failure for an absent or unknown
 * SIM, getNetworkInfo gives the type of the active connection, and only when that type is mobile
 * does getNetworkType map the radio subtype to a return code, which is sent as the value. Each
 * step asks ConnectivityManager afresh, so the two reads of the active network can differ if it
 * changes in between. Each path sends at most one ResultHelper response.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

/**
 *   Gets different properties related to the network. Some are low level like checking SIM presence
 */
public class NetworkConnectivityInfo {

	/**
	 * Supplies the telephony and connectivity services and receives every response.
	 */
	private AbstractActivity activity;

	public NetworkConnectivityInfo(AbstractActivity a) {
		this.activity = a;
	}

	/**
	 * Check for the SIM presenece on the phone and report the result immediately
	 * @return the SIM state
	 */
	public int checkSimPresence(){
		// Returned as is when the telephony manager is missing, which makes getMobileNetworkType
		// stop without sending a second response.
		int state = TelephonyManager.SIM_STATE_UNKNOWN;
		
		TelephonyManager telMgr = (TelephonyManager) activity.getSystemService(
				Context.TELEPHONY_SERVICE);
		if(telMgr != null){
			state = telMgr.getSimState();
			// Only absent and unknown send a response; every other SIM state returns silently for
			// the caller to act on.
			switch(state){
				case TelephonyManager.SIM_STATE_ABSENT:
					ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 
							ReturnCodes.REASON_SIM_STATE_ABSENT, null, null);
					break;
	
				case TelephonyManager.SIM_STATE_UNKNOWN:
					ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 
							ReturnCodes.REASON_SIM_STATE_UNKNOWN, null, null);
					break;
			}
		}
		else{
			XLog.d("Telephony manager is null. Couldn't get it.");
			ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 
					ReturnCodes.REASON_TELEPHONY_MANAGER_NULL, null, null);
		}
		
		return state;
	}
	
	/**
	 * Get the network type of the active mobile data connection and report it. 
	 * Fails if the active connection is not a mobile one.
	 */
	public void getMobileNetworkType(){
		int simState = checkSimPresence();
		
		// Matches the two states that already sent a failure, so no case is reported twice.
		if(simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN){
			// SIM is present. Check network type.
			Integer networkConnectionType = getNetworkInfo();
			XLog.d("   checking network type");
			if(networkConnectionType == null){
				XLog.d("networkConnectionType == null");
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 
						ReturnCodes.REASON_MOBILE_NETWORK_NOT_CONNECTED, null, null);
			}
			else{
				// The value is non-null here, so unboxing it for the comparison cannot throw.
				if(networkConnectionType == ConnectivityManager.TYPE_MOBILE){
					// getNetworkType reads the active network again and returns the unknown code
					// if that network is no longer mobile by then.
					ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, getNetworkType(), "int");
				}
				else{	// Probable cause of fail is WiFi data connection
					ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 
							ReturnCodes.REASON_MOBILE_NETWORK_NOT_CONNECTED, null, null);
				}
			}
		}
	}
	
	/**
	 * Returns the ConnectivityManager type constant of the active network, or null when none is
	 * connected or connecting; the boxed Integer lets null stand for no network.
	 */
	public Integer getNetworkInfo() {
		Integer networkType = null;

		try {
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Get current active network
			NetworkInfo netInfo = connectivity.getActiveNetworkInfo();

			// Check if the current active network is connected
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				networkType = netInfo.getType();
			}
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			// Besides returning null, this hands the exception to Helper, and getMobileNetworkType
			// then also sends its not-connected failure.
			Helper.finishAndReportException(activity, e);
		}
		return networkType;
	}

	/**
	 * Has no try block, so an exception from the connectivity service reaches the caller.
	 * Non-mobile connections and subtypes not listed below keep the unknown code; for example, an
	 * active mobile connection with subtype NETWORK_TYPE_LTE gives VALUE_MOBILE_NETWORK_TYPE_LTE.
	 * InlinedApi is suppressed because some subtype constants are newer than the minimum API, and
	 * as compile-time constants they are inlined.
	 */
	@SuppressLint("InlinedApi")
	public int getNetworkType() {
		int networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_UNKNOWN;

		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Get current active network
		NetworkInfo netInfo = connectivity.getActiveNetworkInfo();

		// Check if the current active network is connected
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Based on the sub-type, get the network type
				switch (netInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_1xRTT;
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_CDMA;
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_EDGE;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_EVDO_0;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_EVDO_A;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_EVDO_B;
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_GPRS;
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_HSDPA;
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_HSPA;
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_HSUPA;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_LTE;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_UMTS;
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_IDEN;
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_HSPAP;
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					networkType = ReturnCodes.VALUE_MOBILE_NETWORK_TYPE_EHRPD;
					break;
				}
			}
		}

		return networkType;
	}
}
