package com.norrotor.healthcheck.activity.tests.siminfo;

import android.content.Context;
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
        return new TelephonyInfo(context.getApplicationContext());
    }

    public boolean isDualSIM() {
        return telephonyManager.getPhoneCount() > 1;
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

    private int getSimState(int slot) {
        return telephonyManager.getSimState(slot);
    }
}
