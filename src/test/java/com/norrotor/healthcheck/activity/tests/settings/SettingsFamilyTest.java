package com.norrotor.healthcheck.activity.tests.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.norrotor.healthcheck.activity.tests.LaunchedTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SettingsFamilyTest {

    @Test
    public void bluetoothSettingsPassesWhenTheSettingsScreenReturns() {
        LaunchedTests run = new LaunchedTests("SETTINGS_BLUETOOTH_SETTINGS");
        IntentForResult screen = shadowOf(run.test).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, screen.intent.getAction());

        // the user presses back on the settings screen
        shadowOf(run.test).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        run.settle();

        assertEquals("SETTINGS_BLUETOOTH_SETTINGS 0 null []", run.describe());
    }
}
