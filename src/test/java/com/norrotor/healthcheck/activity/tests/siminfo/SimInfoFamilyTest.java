/*
 * Robolectric tests of the SIM info family. SIM state, slot count and operator name are set on the
 * shadow TelephonyManager or by a "telephony" device command, then the tests' result strings are
 * compared.
 */
package com.norrotor.healthcheck.activity.tests.siminfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.activity.tests.DeviceJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SimInfoFamilyTest {

    /**
     * Shadow of the application's TelephonyManager, whose values the tests started by DeviceJob
     * read.
     */
    private final ShadowTelephonyManager tm = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.TELEPHONY_SERVICE));

    @Test
    public void operatorAndDualSimStatesAreReported() {
        tm.setSimState(0, TelephonyManager.SIM_STATE_READY);
        tm.setSimState(1, TelephonyManager.SIM_STATE_PIN_REQUIRED);
        tm.setPhoneCount(2);
        tm.setSimOperatorName("Orange F");

        DeviceJob run = new DeviceJob().start("SIM_OPERATOR_NAME", "SIM_DUAL_STATE");

        // The dual state detail lists each slot's state: 5 is SIM_STATE_READY and 2 is
        // SIM_STATE_PIN_REQUIRED. The test passes with the second slot PIN-locked.
        assertEquals("SIM_OPERATOR_NAME 5 [Orange F]; SIM_DUAL_STATE 0 [5,2]", run.results());
    }

    /** An absent SIM fails with 1201 at once; the code's later value is a duplicate finish, not delivered. */
    @Test
    public void absentSimFails1201() {
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("SIM_PHONE_NUMBER 1 1201", new DeviceJob().start("SIM_PHONE_NUMBER").results());
    }

    /** A SIM that is not ready (state 6, outside the six mapped states) counts as unknown. */
    @Test
    public void simNotReadyIsReportedAsUnknown() throws Exception {
        DeviceJob run = new DeviceJob();
        run.device("telephony state=6 operator=Orange F");
        run.start("SIM_OPERATOR_NAME", "SIM_IS_LOCKED", "SIM_STATE");

        // The lock test fails with 1202, and the state detail is 0, the SIM_STATE_UNKNOWN value.
        assertEquals("SIM_OPERATOR_NAME 5 [Orange F]; SIM_IS_LOCKED 1 1202; SIM_STATE 5 [0]", run.results());
    }

    @Test
    public void dualSimStateFailsWhenASlotIsEmptyOrMissing() {
        tm.setSimState(0, TelephonyManager.SIM_STATE_READY);
        tm.setSimState(1, TelephonyManager.SIM_STATE_ABSENT);
        tm.setPhoneCount(2);
        DeviceJob emptySlot = new DeviceJob().start("SIM_DUAL_STATE");
        // With one phone slot, the second slot reports 1 (SIM_STATE_ABSENT) even though its stored
        // state is set back to ready. So both cases fail with 1207 and the same detail.
        tm.setPhoneCount(1);
        tm.setSimState(1, TelephonyManager.SIM_STATE_READY);
        DeviceJob singleSlot = new DeviceJob().start("SIM_DUAL_STATE");

        assertEquals("SIM_DUAL_STATE 1 1207 [5,1]", emptySlot.results());
        assertEquals("SIM_DUAL_STATE 1 1207 [5,1]", singleSlot.results());
    }
}
