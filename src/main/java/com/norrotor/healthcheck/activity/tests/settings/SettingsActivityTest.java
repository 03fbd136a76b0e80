/*
 * Picks one of three system settings screens by comparing the inherited testName and opens it with
 * startActivityForResult under request code 666. onActivityResult reports the pass once a result
 * with that same code comes back. Any exception thrown while starting a screen is logged and
 * handed to Helper.finishAndReportException.
 */
package com.norrotor.healthcheck.activity.tests.settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

/**
 * Runs one settings check chosen by the inherited testName: each opens its system settings screen
 * and passes when that screen returns.
 */
public class SettingsActivityTest extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // testName is dereferenced directly, so a null name throws NullPointerException; the catch
        // below then reports it through Helper.finishAndReportException instead of letting the
        // activity crash.
        try {
            if (testName.equals(TestNameEnum.SETTINGS_APPLICATION_SETTINGS.getTestName())) {
                XLog.d("Running test: " + testName);

                gotoApplicationSettings();
            } else if (testName.equals(TestNameEnum.SETTINGS_DEVICE_INFO_SETTINGS.getTestName())) {
                XLog.d("Running test: " + testName);
                // Request code 666 must match the check in onActivityResult, or this screen's
                // return would go unreported.
                startActivityForResult(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS), 666);
            } else if (testName.equals(TestNameEnum.SETTINGS_BLUETOOTH_SETTINGS.getTestName())) {
                XLog.d("Running test: " + testName);
                startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 666);
            }

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * Uses the same request code 666 as the other two branches, so all three screens end in the
     * same pass response.
     */
    private void gotoApplicationSettings() {
        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_SETTINGS), 666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handler runs first; a result with any request code other than 666 sends
        // nothing here.
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the settings screen, including cancel, counts as a pass.
        if (requestCode == 666) {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
