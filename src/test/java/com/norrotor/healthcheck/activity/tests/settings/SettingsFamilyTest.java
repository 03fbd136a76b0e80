/*
 * Checks that the Bluetooth settings test opens the system Bluetooth settings screen and passes
 * once that screen returns by a back press.
 */
package com.norrotor.healthcheck.activity.tests.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import com.norrotor.healthcheck.activity.tests.DeviceJob;
import com.norrotor.start.device.DeviceStateCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFamilyTest {

    @Test
    public void bluetoothSettingsPassesWhenTheSettingsScreenReturns() throws Exception {
        // the device's settings screens, as the start program gives them
        new DeviceStateCommands().run(null, "settings", new String[0], System.out);
        // The started test's top activity is the settings screen it launched, identified by its
        // intent action.
        DeviceJob run = new DeviceJob().start("SETTINGS_BLUETOOTH_SETTINGS");
        Activity screen = run.host.top();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, screen.getIntent().getAction());

        screen.onBackPressed();
        // Settling lets the returned result reach the test before results are read.
        run.host.settle();

        assertEquals("SETTINGS_BLUETOOTH_SETTINGS 0", run.results());
    }
}
