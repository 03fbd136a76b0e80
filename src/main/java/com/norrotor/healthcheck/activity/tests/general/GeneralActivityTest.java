/*
 * Runs one general device check per launch, picked in onCreate by matching the inherited test name
 * against TestNameEnum values. The app-count, CPU and uptime checks read an optional "max" limit
 * from the inherited bundle, take one measurement and report it to ResultHelper.sendResponse. When
 * the test is silent they report the raw value; otherwise they report pass or warning against the
 * limit. The HDMI check builds a full-screen instruction screen, registers an HdmiReceiver for
 * HDMI_PLUGGED broadcasts and posts a timeout that reports failure. onPause and onResume take that
 * receiver down and put it back, sharing the hdmiListenerPaused flag. Exceptions are logged and
 * handed to Helper.finishAndReportException.
 */
package com.norrotor.healthcheck.activity.tests.general;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.activity.tests.general.broadcast.HdmiReceiver;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.Utils;
import com.norrotor.healthcheck.utils.XLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeneralActivityTest extends AbstractActivity {
    private int maxNumberOfInstalledApps = Default.GENERAL_MAX_NUMBER_OF_INSTALLED_APPS;
    private int numberOfInstalledApps = 0;
    private int maxCpuUsage = Default.GENERAL_MAX_CPU_USAGE;
    private int currentCpuUsage = 0;
    /**
     * Seven days in milliseconds is 604,800,000, which still fits in an int, so the constant
     * expression does not overflow before it is widened to long.
     */
    private long maxUptime = 7 * 24 * 60 * 60 * 1000; // milliseconds
    private long currentUptime = 0;
    /**
     * Measured in seconds; runHdmiTest multiplies it by 1000 for postDelayed.
     */
    private int timeoutHdmi = Default.GENERAL_HDMI_TIMEOUT;
    private LinearLayout background;
    private TextView tvTestName, tvInstruction;
    private HdmiReceiver hdmiListener;
    /**
     * Set only when onPause has unregistered hdmiListener, so onResume re-registers it exactly
     * once per pause.
     */
    private boolean hdmiListenerPaused = false;
    /**
     * Holds the model names the HDMI check may run on, after models-exclude entries have been
     * removed.
     */
    private List<String> hdmiIncludeModels;
    private List<String> hdmiExcludeModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The enum string is the receiver of equals, so a null testName matches nothing and
            // falls through to the not-implemented cancel rather than throwing.
            if (TestNameEnum.GENERAL_NAME_INSTALLED_APPS.getTestName().equals(testName)) {
                runNameInstalledAppsTest();
            } else if (TestNameEnum.GENERAL_NUMBER_OF_INSTALLED_APPS.getTestName().equals(testName)) {
                runNumberOfInstalledAppsTest(false);
            } else if (TestNameEnum.GENERAL_NUMBER_OF_INSTALLED_APPS_VALUE.getTestName().equals(testName)) {
                runNumberOfInstalledAppsTest(true);
            } else if (TestNameEnum.GENERAL_CPU_USAGE_NOW.getTestName().equals(testName)) {
                runCpuUsageNowTest(false);
            } else if (TestNameEnum.GENERAL_CPU_USAGE_NOW_VALUE.getTestName().equals(testName)) {
                runCpuUsageNowTest(true);
            } else if (TestNameEnum.GENERAL_UPTIME_SINCE_BOOT.getTestName().equals(testName)) {
                runUptimeTest(false);
            } else if (TestNameEnum.GENERAL_UPTIME_SINCE_BOOT_VALUE.getTestName().equals(testName)) {
                runUptimeTest(true);
            } else if (TestNameEnum.GENERAL_HDMI_TEST.getTestName().equals(testName)) {
                runHdmiTest();
            } else if (TestNameEnum.GENERAL_IMEI_EXPERIMENT.getTestName().equals(testName)) {
                runImeiExperiment();
            } else {
                // Any test name not listed above ends the activity as cancelled with the
                // not-implemented reason.
                Helper.abortOrFailActivity(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_IMPLEMENTED);
            }
        } catch (Exception e) {
            XLog.d("Exception in GeneralActivityTest.onCreate(): " + e.getMessage());
            e.printStackTrace();
            // Catches exceptions from runNameInstalledAppsTest, which has no try block of its own,
            // as well as any thrown before a test's own handler runs.
            Helper.finishAndReportException(this, e);
        }
    }

    private void runNameInstalledAppsTest() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        List<String> installedApps = new ArrayList<>();
        CharSequence c;
        String s;
        for (PackageInfo p : packages) {
            if ((((p.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1) &&
                    ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1))) {
                // Collects the user-visible label of each package rather than its package name, so
                // the reported list is made of display names.
                c = p.applicationInfo.loadLabel(packageManager);
                s = c.toString();
                if (s != null && !s.equals("Apstar")) {
                    installedApps.add(s);
                }
            }
        }
        XLog.d(context, "App list : " + installedApps);
        // An empty label list is reported as a failure with the no-user-app reason, not as an
        // empty value.
        if (! installedApps.isEmpty()) {
            // Natural String order is case-sensitive, so labels starting with an uppercase letter
            // sort before lowercase ones.
            Collections.sort(installedApps);
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, installedApps, "list");
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_NO_APP_INSTALLED_BY_USER, null, null);
        }
    }

    private void runNumberOfInstalledAppsTest(boolean isSilentTest) {
        try {
            if (bundle != null) {
                if (bundle.containsKey("max")) {
                    // The limit arrives as a double and the cast truncates it, so 12.9 becomes 12.
                    maxNumberOfInstalledApps = (int) bundle.getDouble("max");
                    XLog.d("max passed as param: " + maxNumberOfInstalledApps);
                } else {
                    XLog.d("Using default max: " + maxNumberOfInstalledApps);
                }
            } else {
                XLog.d("No parameters passed to number of installed apps test");
            }
            PackageManager packageManager = getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

            for (ApplicationInfo packageInfo : packages) {
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1 &&
                        (packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1) {
                    // The count is a field that starts at 0 and is raised here once per matching
                    // application. The permission lookup below only logs, so it never changes the
                    // total.
                    numberOfInstalledApps++;
                    XLog.d(" [" + numberOfInstalledApps + "] Installed package: " + packageInfo.packageName);
                    try {
                        PackageInfo pi = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS);
                        String[] pArray = pi.requestedPermissions;
                        if (pArray != null) {
                            for (String s : pArray) {
                                XLog.d(s);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        XLog.e(this, e);
                    }
                }
            }
            // The limit is inclusive: with max 20 and exactly 20 counted apps the check passes,
            // while 21 gives a warning.
            boolean b = maxNumberOfInstalledApps >= numberOfInstalledApps;
            XLog.d("Installed: " + numberOfInstalledApps + " Max allowed: " + maxNumberOfInstalledApps);
            if (isSilentTest) {
                // A silent test always reports the count as an int value and ignores the limit.
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, numberOfInstalledApps, "int");
            } else if (b) {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
            } else {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_WARNING, ReturnCodes.REASON_NUMBER_OF_RUNNING_APPS_TOO_HIGH, null, null);
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    private void runCpuUsageNowTest(boolean isSilentTest) {
        try {
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                if (bundle.containsKey("max")) {
                    // As with the app count, the double parameter is truncated to a whole
                    // percentage before the comparison.
                    maxCpuUsage = (int) bundle.getDouble("max");
                    XLog.d("maxCpuUsage param passed: " + maxCpuUsage);
                } else {
                    XLog.d("Using default maxCpuUsage: " + maxCpuUsage);
                }
            } else {
                XLog.d("No parameters passed to cpu usage test. Bundle is null");
            }
            // Builds a throwaway CPU instance only to log the core count; the usage reading comes
            // from a second instance.
            XLog.d("Detected CPUs: " + new CPU().getNumOfCpus());
            currentCpuUsage = new CPU().getCpuUsage();
            // Usage equal to the limit still passes; only a strictly higher reading becomes a
            // warning.
            boolean b = currentCpuUsage <= maxCpuUsage;
            XLog.d("CPU usage now: " + currentCpuUsage + " Max allowed: " + maxCpuUsage);
            if (isSilentTest) {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, currentCpuUsage, "int");
            } else if (b) {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
            } else {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_WARNING, ReturnCodes.REASON_GENERAL_CPU_USAGE_TOO_HIGH, null, null);
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    private void runUptimeTest(boolean isSilentTest) {
        try {
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                if (bundle.containsKey("max")) {
                    // The parameter is given in days and is truncated to whole days before
                    // conversion: 3.5 becomes 3 and then 3 × 86,400,000 = 259,200,000 ms.
                    maxUptime = ((long) bundle.getDouble("max")) * 24 * 3600 * 1000;
                    XLog.d("maxUptime: " + maxUptime);
                } else {
                    XLog.d("Using default maxUptime: " + maxUptime);
                }
            } else {
                XLog.d("No parameters passed to uptime test. Bundle is null");
            }
            // elapsedRealtime counts from boot including deep sleep; dividing by 1000 drops the
            // sub-second part. For example, 604,800,999 ms becomes 604,800 s, which is 604,800,000
            // ms again and passes the seven-day default.
            currentUptime = SystemClock.elapsedRealtime() / 1000;
            // currentUptime is in seconds, maxUptime in milliseconds
            boolean b = currentUptime * 1000 <= maxUptime;
            XLog.d("System uptime since boot: " + Utils.getDurationBreakdown(currentUptime)
                    + "\nMax allowed: " + Utils.getDurationBreakdown(maxUptime));
            if (isSilentTest) {
                // The silent variant reports uptime in whole seconds as a long, not in the
                // milliseconds used by the limit.
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, currentUptime, "long");
            } else if (b) {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
            } else {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_WARNING, ReturnCodes.REASON_GENERAL_UPTIME_SINCE_BOOT_TOO_LONG, null, null);
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    private void runHdmiTest() {
        try {
            // Both lists are rebuilt on every run, so each run starts with no model filter left
            // over from before.
            hdmiIncludeModels = new ArrayList<>();
            hdmiExcludeModels = new ArrayList<>();
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                if (bundle.containsKey("timeout")) {
                    timeoutHdmi = (int) bundle.getDouble("timeout");
                    XLog.d("timeoutHdmi: " + timeoutHdmi);
                } else {
                    XLog.d("Using default timeoutHdmi: " + timeoutHdmi);
                }
                if (bundle.containsKey("models-include")) {
                    String model = bundle.getString("models-include");
                    String[] models;
                    // A colon-separated value such as "A:B" yields two model names. A value
                    // without a colon becomes a single-entry list, so a lone model needs no
                    // trailing separator.
                    if (model.contains(":")) {
                        models = model.split(":");
                    } else {
                        models = new String[]{model};
                    }
                    for (String m : models) {
                        hdmiIncludeModels.add(m);
                    }
                } else {
                    XLog.d("No models-include specified for HDMI test. Test will run on all models.");
                    // With no include list given, the current model is the only entry, which lets
                    // the check run here unless models-exclude names this model.
                    hdmiIncludeModels.add(Build.MODEL);
                }
                if (bundle.containsKey("models-exclude")) {
                    String model = bundle.getString("models-exclude");
                    String[] models;
                    if (model.contains(":")) {
                        models = model.split(":");
                    } else {
                        models = new String[]{model};
                    }
                    for (String m : models) {
                        hdmiExcludeModels.add(m);
                    }
                } else {
                    XLog.d("No models-exclude specified for HDMI test. Test will run on all models.");
                }
            } else {
                XLog.d("No parameters passed to HDMI test. Bundle is null");
                hdmiIncludeModels.add(Build.MODEL);
            }
            // Exclusion wins over inclusion: a model named in both lists is removed and the device
            // is then cancelled below.
            hdmiIncludeModels.removeAll(hdmiExcludeModels);
            XLog.d("This test will run on the following models: " + hdmiIncludeModels.toString());
            // The device qualifies if either its marketing model or its device code name remains
            // in the list.
            if (! hdmiIncludeModels.contains(Build.MODEL) && ! hdmiIncludeModels.contains(Build.DEVICE)) {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_DEVICE_NOT_IN_INCLUDE_LIST_PARAMETER, null, null);
            } else {
                // requestWindowFeature must be called before setContentView, so the window is set
                // to no title and full screen before any view is attached.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL,
                        Color.DKGRAY, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // These two fields come from the base class and are filled here so the base
                // activity sees the HDMI test's localized name and instruction.
                testNameText = LocalizedStrings.getString("GENERAL_HDMI_TEST_NAME");
                testInstruction = new String[1];
                tvTestName = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
                testInstruction[0] = LocalizedStrings.getString("GENERAL_HDMI_INSTRUCTION");
                tvInstruction = BuildViewHelper.createTextView(this, testInstruction[0], Gravity.CENTER, 15, Color.WHITE);
                background.addView(tvTestName);
                background.addView(tvInstruction);
                setContentView(background);
                // The receiver gets the instruction view so it can update the on-screen text when
                // an HDMI broadcast arrives.
                hdmiListener = new HdmiReceiver(this, tvInstruction);
                // Registered at this point only, so hdmiListener stays null when the device was
                // cancelled above, and onPause then has nothing to unregister.
                registerReceiver(hdmiListener, new IntentFilter("android.intent.action.HDMI_PLUGGED"));
                handler = new Handler();
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Runs only if the handler still holds this runnable when the delay
                        // expires; it then reports failure with the timeout reason.
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                    }
                };
                // The timeout is given in seconds, so the default or parameter value is scaled to
                // milliseconds for the handler.
                handler.postDelayed(timeoutRunnable, (timeoutHdmi * 1000));
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    private void runImeiExperiment() {
        try {
            // Sends three simulated key events in a fixed order, each from its own thread, then
            // reports a pass; a failure to start them is reported as an exception.
            Utils.simulateKey(KeyEvent.KEYCODE_HOME);
            Utils.simulateKey(KeyEvent.KEYCODE_CALL);
            Utils.simulateKey(KeyEvent.KEYCODE_2);
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        } catch (Exception e) {
            XLog.e(this, e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    private void gotoApplicationSettings () {
        Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
        startActivityForResult(intent, 666);
    }

    /**
     * Overriding without calling super keeps the back key from finishing the activity, so a test
     * ends only through a reported result or exception.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only the HDMI test owns a receiver, so other tests skip unregistering; an exception
            // here is reported the same way as in the test methods.
            if (testName.equals(TestNameEnum.GENERAL_HDMI_TEST.getTestName())) {
                XLog.d("=== Unregistering hdmi listener in onPause");
                if (hdmiListener != null) {
                    unregisterReceiver(hdmiListener);
                    hdmiListenerPaused = true;
                }
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows the registration in runHdmiTest; later ones register again
        // what onPause unregistered.
        if (hdmiListenerPaused) {
            registerReceiver(hdmiListener, new IntentFilter("android.intent.action.HDMI_PLUGGED"));
            hdmiListenerPaused = false;
        }
    }
}
