/*
 * Drives the battery tests with sticky ACTION_BATTERY_CHANGED broadcasts that carry a status, a
 * plug source and a level. Each case sets the battery before starting a list through DeviceJob and
 * may change it while the list runs. The results string is then compared.
 */
package com.norrotor.healthcheck.activity.tests.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.norrotor.healthcheck.activity.tests.DeviceJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryFamilyTest {

    /**
     * Sticky, so a receiver registered after the call still gets this last state; idling the main
     * looper delivers it.
     */
    private static void battery(int status, int plugged, int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, level));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lowLevelFailsAndUsbChargingPassesOnPlugThenUnplug() {
        // Level 10 while discharging is set before the start, and BATTERY_LEVEL reports it as the
        // value "10%" with 4 305.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 10);
        DeviceJob run = new DeviceJob().start("BATTERY_LEVEL", "BATTERY_CHARGING_USB_TEST");
        // USB charging and then discharging gives the USB charging test the plug followed by the
        // unplug it passes on.
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 11);
        run.host.settle();
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 11);
        run.host.settle();

        assertEquals("BATTERY_LEVEL 4 305 [10%]; BATTERY_CHARGING_USB_TEST 0", run.results());
    }

    @Test
    public void usbChargingTestSeesTheChargerAfterTheAppWasInTheBackground() throws Exception {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 50);
        DeviceJob run = new DeviceJob().start("BATTERY_CHARGING_USB_TEST");
        // The app is sent to the background before the charger comes and goes; idle then moves
        // only Robolectric's clock by 16000 ms.
        run.device("home");
        run.device("power connected usb");
        run.device("power disconnected");
        run.idle(16000);

        assertEquals("BATTERY_CHARGING_USB_TEST 0", run.results());
    }

    @Test
    public void chargingSourceIsKnownOnlyWhileChargingOrFull() {
        // Full on AC: the charging source is reported as value 1 and the AC detection passes.
        battery(BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 100);
        DeviceJob full = new DeviceJob().start("BATTERY_CHARGING_SOURCE", "BATTERY_AC_DETECTION_TEST");
        // Discharging with USB in EXTRA_PLUGGED: the source test fails with 308 and USB detection
        // with 301, so the plug field alone is not enough.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_PLUGGED_USB, 90);
        DeviceJob discharging = new DeviceJob().start("BATTERY_CHARGING_SOURCE", "BATTERY_USB_DETECTION_TEST");

        assertEquals("BATTERY_CHARGING_SOURCE 5 [1]; BATTERY_AC_DETECTION_TEST 0", full.results());
        assertEquals("BATTERY_CHARGING_SOURCE 1 308; BATTERY_USB_DETECTION_TEST 1 301",
                discharging.results());
    }
}
