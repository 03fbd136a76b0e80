package com.norrotor.healthcheck.activity.tests.siminfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads SIM and network details from TelephonyManager, selected by one of the int constants below;
 * unknown or empty values come back as "unknown".
 */
public class SimInfo {

    private TelephonyManager telephonyManager;
    private AbstractActivity activity;
    private Context ctx;

    /** These constants needs for choose information to get */
    public static final int PHONE_NUMBER = 0;
    public static final int SIM_STATE = 1;
    public static final int SERIAL_NUMBER = 2;
    public static final int SIM_OPERATOR = 3;
    public static final int NETWORK_OPERATOR = 4;
    public static final int ROAMING = 5;

    public SimInfo(AbstractActivity activity, Context ctx){
        this.ctx = ctx;
        this.activity = activity;
    }

    /**
     * Method allows to get some SIM card information by its id
     *
     * @param method - information id to get
     * @return Object with result
     */
    public Object getInfo(int method){

        Object result = null;
        try {

            // The service is looked up on every call, so the field always reflects the latest
            // getInfo call.
            telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {

                // report an error if the SIM card is absent
                if (method != SIM_STATE){
                    // Reporting an absent SIM ends the lookup: null tells callers that the response
                    // has been sent.
                    if (getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SIM_STATE_ABSENT, null, null);
                        return null;
                    }
                }

                switch (method) {
                    case PHONE_NUMBER:
                        result = getPhoneNumber();
                        break;
                    case SIM_STATE:
                        result = getSimState();
                        break;
                    case SERIAL_NUMBER:
                        result = getSimSerialNumber();
                        break;
                    case SIM_OPERATOR:
                        result = getSimOperatorName();
                        break;
                    case NETWORK_OPERATOR:
                        result = getNetworkOperatorName();
                        break;
                    case ROAMING:
                        // Returned as a Boolean; when an earlier failure leaves result null,
                        // callers receive null instead.
                        result = telephonyManager.isNetworkRoaming();
                        break;
                    // An unrecognised id returns null.
                    default:
                        break;
                }
            } else {
                XLog.d("----- Can't get TelephonyManager!");
                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 104, null, null);
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            // After an exception the method returns null, as after any response it has sent, so
            // callers that cast and dereference the result must handle that.
            Helper.finishAndReportException(activity, e);
        }
        return result;
    }

    /**
     * Method for get SIM card phone number if it exists
     */
    private String getPhoneNumber(){
        String phone = telephonyManager.getLine1Number();
        // An empty string counts as no number, just like null.
        if (phone != null && !(phone.length() < 1)) {
            return phone;
        }
        else {
            return "unknown";
        }
    }

    /**
     * Method for get SIM serial number
     */
    private String getSimSerialNumber(){
        String serialNumber = telephonyManager.getSimSerialNumber();
        // Only null maps to "unknown"; an empty serial is passed through unchanged.
        if (serialNumber != null) {
            return serialNumber;
        } else {
            return "unknown";
        }
    }

    /**
     * Method for get TSP name
     */
    private String getNetworkOperatorName(){
        String netOperatorName  = telephonyManager.getNetworkOperatorName();
        if (netOperatorName == null || netOperatorName.length() == 0) {
            return "unknown";
        } else {
            return netOperatorName;
        }
    }

    /**
     * Method for get sim information: Service Provider Name (SPN)
     */
    private String getSimOperatorName(){
        String operName = telephonyManager.getSimOperatorName();
        if (operName == null || operName.length() == 0) {
            return "unknown";
        } else {
            return operName;
        }
    }

    public Boolean getSimDualSlotPresence(){
        return TelephonyInfo.getInstance(ctx).isDualSIM();
    }

    /**
     * Always two entries, slot 1 then slot 2, in that order.
     */
    public List<Integer> getSimDualSlotStates(){
        List<Integer> result = new ArrayList<Integer>();
        TelephonyInfo mTelephonyInfo = TelephonyInfo.getInstance(ctx);
        result.add(mTelephonyInfo.getImeiSIM1State());
        result.add(mTelephonyInfo.getImeiSIM2State());
        return result;
    }

    /**
     * Method for get sim state
     */
    private Integer getSimState(){
        int state = telephonyManager.getSimState();
        switch (state) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return TelephonyManager.SIM_STATE_UNKNOWN;
            case TelephonyManager.SIM_STATE_ABSENT:
                return TelephonyManager.SIM_STATE_ABSENT;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return TelephonyManager.SIM_STATE_NETWORK_LOCKED;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                return TelephonyManager.SIM_STATE_PIN_REQUIRED;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                return TelephonyManager.SIM_STATE_PUK_REQUIRED;
            case TelephonyManager.SIM_STATE_READY:
                return TelephonyManager.SIM_STATE_READY;
            // Any other state (not ready, I/O error, ...) counts as unknown.
            default:
                return TelephonyManager.SIM_STATE_UNKNOWN;
        }
    }
}
