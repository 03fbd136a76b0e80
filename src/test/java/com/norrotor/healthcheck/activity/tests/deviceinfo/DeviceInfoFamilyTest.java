package com.norrotor.healthcheck.activity.tests.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.activity.tests.DeviceJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoFamilyTest {

    @Test
    public void imeiIsReportedAndANetworkLockedSimFailsTheSimLockTest() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_NETWORK_LOCKED);

        DeviceJob run = new DeviceJob().start("DEVICE_IMEI", "DEVICE_IS_SIMLOCKED");

        assertEquals("DEVICE_IMEI 5 [356938035643809]; DEVICE_IS_SIMLOCKED 4 1", run.results());
    }
}
