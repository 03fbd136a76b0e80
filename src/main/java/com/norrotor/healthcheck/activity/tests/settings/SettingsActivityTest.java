package com.norrotor.healthcheck.activity.tests.settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.utils.XLog;

/**
 * Runs one settings check chosen by the inherited testName; only the application settings test
 * opens a screen, the other two names only log.
 */
public class SettingsActivityTest extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // testName is dereferenced here, so a null name throws and is reported through the
            // catch below rather than ignored.
            if (testName.equals(TestNameEnum.SETTINGS_APPLICATION_SETTINGS.getTestName())) {
                XLog.d("Running test: " + testName);

                gotoApplicationSettings();
            } else if (testName.equals(TestNameEnum.SETTINGS_DEVICE_INFO_SETTINGS.getTestName())) {
                XLog.d("Running test: " + testName);
            } else if (testName.equals(TestNameEnum.SETTINGS_BLUETOOTH_SETTINGS.getTestName())) {
                XLog.d("Running test: " + testName);
            }

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    private void gotoApplicationSettings() {
        // Opens the system application settings screen; 666 is the request code any result handler
        // must match.
        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_SETTINGS), 666);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
