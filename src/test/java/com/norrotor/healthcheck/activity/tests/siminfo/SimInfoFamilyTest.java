package com.norrotor.healthcheck.activity.tests.siminfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.activity.tests.LaunchedTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SimInfoFamilyTest {

    private final ShadowTelephonyManager tm = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.TELEPHONY_SERVICE));

    @Test
    public void operatorAndDualSimStatesAreReported() {
        tm.setSimState(0, TelephonyManager.SIM_STATE_READY);
        tm.setSimState(1, TelephonyManager.SIM_STATE_PIN_REQUIRED);
        tm.setPhoneCount(2);
        tm.setSimOperatorName("Orange F");

        LaunchedTests run = new LaunchedTests("SIM_OPERATOR_NAME", "SIM_DUAL_STATE");

        assertEquals("SIM_OPERATOR_NAME 5 null [Orange F]; SIM_DUAL_STATE 0 null [5,2]", run.describe());
    }

    /** An absent SIM fails with 1201 at once; the code's later value is a duplicate finish, not delivered. */
    @Test
    public void absentSimFails1201() {
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("SIM_PHONE_NUMBER 1 1201 []", new LaunchedTests("SIM_PHONE_NUMBER").describe());
    }

    @Test
    public void dualSimStateFailsWhenASlotIsEmptyOrMissing() {
        tm.setSimState(0, TelephonyManager.SIM_STATE_READY);
        tm.setSimState(1, TelephonyManager.SIM_STATE_ABSENT);
        tm.setPhoneCount(2);
        LaunchedTests emptySlot = new LaunchedTests("SIM_DUAL_STATE");
        tm.setPhoneCount(1);
        tm.setSimState(1, TelephonyManager.SIM_STATE_READY);
        LaunchedTests singleSlot = new LaunchedTests("SIM_DUAL_STATE");

        assertEquals("SIM_DUAL_STATE 1 1207 [5,1]", emptySlot.describe());
        assertEquals("SIM_DUAL_STATE 1 1207 [5,1]", singleSlot.describe());
    }
}
