package com.norrotor.healthcheck.activity.tests.siminfo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Dual-SIM view of the device's telephony state: whether the phone has two SIM slots and the
 * state of each (TelephonyManager.SIM_STATE_* values). Read afresh from the device on each call.
 */
public class TelephonyInfo {

    private final TelephonyManager telephonyManager;

    private TelephonyInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static TelephonyInfo getInstance(Context context) {
        // Built from the application context, so the instance holds no reference to a caller's
        // activity.
        return new TelephonyInfo(context.getApplicationContext());
    }

    /**
     * getPhoneCount exists from API 23; older releases report a single slot.
     */
    public boolean isDualSIM() {
        // Short-circuit keeps getPhoneCount from being called below API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && telephonyManager.getPhoneCount() > 1;
    }

    public int getImeiSIM1State() {
        return getSimState(0);
    }

    /**
     * A phone with one slot has no second SIM: SIM_STATE_ABSENT.
     */
    public int getImeiSIM2State() {
        return isDualSIM() ? getSimState(1) : TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * The per-slot getter is public from API 26 and hidden before; where it cannot be reached the
     * first slot falls back to getSimState() and the second is unknown.
     */
    private int getSimState(int slot) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.getSimState(slot);
        }
        try {
            // Reflection reaches the hidden getter. A missing method, a refused call or a bad cast
            // all fall into the catch.
            return (Integer) TelephonyManager.class.getMethod("getSimState", int.class).invoke(telephonyManager, slot);
        } catch (Exception e) {
            return slot == 0 ? telephonyManager.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
        }
    }
}
