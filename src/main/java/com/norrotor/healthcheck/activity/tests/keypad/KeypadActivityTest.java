/*
 * Runs one of five keypad tests in a single activity, picked by the inherited testName in
 * onCreate: trackpad D-pad keys, keypad backlight, side keys, QWERTY keyboard or home button; any
 * other name is aborted as not implemented. Each setup method builds its own full-screen layout
 * from localized strings and optional bundle parameters. The trackpad, side-key and QWERTY tests
 * start a handler-posted timeout that reports a failure unless a success path removes it first,
 * and their key presses arrive through onKeyDown, which reports a pass once every required key is
 * seen. The backlight test instead schedules wake-lock acquire and release runnables and ends with
 * an ask-user result. The home-button test passes when onPause is followed by onResume.
 */
package com.norrotor.healthcheck.activity.tests.keypad;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.Utils;
import com.norrotor.healthcheck.utils.XLog;

import java.util.HashMap;
import java.util.Map;

public class KeypadActivityTest extends AbstractActivity {

    private TextView tvTestName;
    private LinearLayout background;
    private LinearLayout rootLayout;
    private TextView tvInstruction;

    /**
     * Built only by runKeypadKeyboardTest; onKeyDown asks it to record each pressed key and
     * whether all keys are done.
     */
    private KeyMappings keyMappings;
    /**
     * Each run of the acquire runnable creates a new lock and overwrites this field. The release
     * runnable, onPause and onDestroy release it only while it is held.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Maps each trackpad keycode to its checkbox; it is filled only in setupTrackpadTest.
     */
    private HashMap<Integer, CheckBox> keysToTest;
    private PowerManager pm;
    /**
     * The requested blink count; the "cycles" bundle parameter overrides the default.
     */
    private int keypadBacklightCycles = Default.KEYPAD_BACKLIGHT_CYCLES;
    /**
     * True only when cycles came from a "min:max" range; the randomly chosen count is then added
     * to the result as backlight_count.
     */
    private boolean isCountParam = false;
    /**
     * Starts with all five trackpad keys set to false, and a pass needs all of them true.
     */
    private Map<Integer,Boolean> testedSoFar;
    /**
     * The order matches testInstruction indices 0 to 4 in setupTrackpadTest, so checkbox i,
     * labelled with text i, belongs to key i.
     */
    private Integer[] trackpadKeys = new Integer[] {KeyEvent.KEYCODE_DPAD_LEFT,
                                                    KeyEvent.KEYCODE_DPAD_RIGHT,
                                                    KeyEvent.KEYCODE_DPAD_UP,
                                                    KeyEvent.KEYCODE_DPAD_DOWN,
                                                    KeyEvent.KEYCODE_DPAD_CENTER};
    /**
     * Holds 0 as the base offset for the first wake-up, then serves as the odd-valued slot counter
     * of the backlight schedule.
     */
    private int backlightSlot = 0;
    /**
     * Set by onPause during the home-button test; onResume reports a pass once it is true.
     */
    private boolean homeButtonDetected = false;

    /**
     * super.onCreate runs first, then exactly one setup branch is chosen by comparing the
     * inherited testName against each enum name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics;

        try {
            displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // at first check if this activity is for performing the Trackpad test
            if (TestNameEnum.KEYPAD_TRACKPAD.getTestName().equals(testName)) {
                setupTrackpadTest();
            // check for KeypadBacklight test
            } else if (TestNameEnum.KEYPAD_BACKLIGHT.getTestName().equals(testName)) {
                runKeypadBacklightTest();
            // else try to run side keys test
            } else if (TestNameEnum.KEYPAD_SIDEKEYS.getTestName().equals(testName)) {
                this.timeout = Default.KEYPAD_SIDEKEYS_TIMEOUT; // change timeout from the default value to 15 seconds
                runKeypadKeyboardTest("KEYPAD_SIDEKEYS_TEST_NAME", "KEYPAD_SIDEKEYS_INSTRUCTION", false);
            }
            else if (TestNameEnum.KEYPAD_HOME_BUTTON.getTestName().equals(testName)) {
                runHomeButtonTest();
            }
            else if (TestNameEnum.KEYPAD_QWERTY.getTestName().equals(testName)) {
                this.timeout = Default.KEYPAD_QWERTY_TIMEOUT; // change timeout from the default value to 45 seconds
                runKeypadKeyboardTest("KEYPAD_QWERTY_TEST_NAME", "KEYPAD_QWERTY_INSTRUCTION", true);
            } else {
                // An unknown test name is reported as cancelled with a not-implemented reason, and
                // no UI is built.
                Helper.abortOrFailActivity(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_IMPLEMENTED);
            }
        }
        catch (Exception e) {
            XLog.d("Exception in KeypadActivityTest.onCreate(): " + e.getMessage());
            e.printStackTrace();
            // Any failure during setup is reported through the helper rather than leaving a
            // half-built screen.
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * Builds one checkbox per D-pad direction plus center, then arms the timeout; the checkboxes
     * are ticked only from onKeyDown.
     */
    private void setupTrackpadTest(){
        try {
            keysToTest = new HashMap<Integer, CheckBox>();
            CheckBox checkBox;
            rootLayout = new LinearLayout(this);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setBackgroundColor(Color.DKGRAY);
            testedSoFar = new HashMap<>();

            // screen global test name
            testNameText = LocalizedStrings.getString(this.language, "KEYPAD_TRACKPAD_TEST_NAME");

            // set instructions (values for the checkboxes)
            this.testInstruction = new String[5];
            this.testInstruction[0] = LocalizedStrings.getString(this.language, "KEYPAD_TRACKPAD_LEFT");
            this.testInstruction[1] = LocalizedStrings.getString(this.language, "KEYPAD_TRACKPAD_RIGHT");
            this.testInstruction[2] = LocalizedStrings.getString(this.language, "KEYPAD_TRACKPAD_UP");
            this.testInstruction[3] = LocalizedStrings.getString(this.language, "KEYPAD_TRACKPAD_DOWN");
            this.testInstruction[4] = LocalizedStrings.getString(this.language, "KEYPAD_TRACKPAD_CENTER");

            String[] groupNames = this.testInstruction.clone();

            // add values to layout
            for (int i = 0; i < 5; i++) {
                // add some checkbox view programmatically;
                checkBox = new CheckBox(this);
                checkBox.setText(groupNames[i]);
                // Ids run from 10 to 14, one per checkbox in key order.
                checkBox.setId(i+10);
                // Not clickable or focusable, so a touch can't tick them and they don't take
                // focus.
                checkBox.setClickable(false);
                checkBox.setFocusable(false);

                // The key and its checkbox are stored together, so onKeyDown can tick the box for
                // a keycode.
                this.keysToTest.put(trackpadKeys[i], checkBox);
                testedSoFar.put(trackpadKeys[i],false);
                rootLayout.addView(checkBox);

                XLog.d("Added: " + groupNames[i] + ":" + trackpadKeys[i]);
            }

            setContentView(rootLayout);

            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);

                if (bundle.containsKey("timeout")) {
                    // The value is read as a double and truncated, so 12.7 becomes a 12-second
                    // timeout.
                    timeout = (int)bundle.getDouble("timeout");
                    XLog.d("Timeout param: " + timeout);
                } else {
                    // The trackpad default applies only when a bundle exists without "timeout";
                    // with a null bundle, timeout keeps whatever value it already held.
                    timeout = Default.KEYPAD_TRACKPAD_TIMEOUT;
                    XLog.d("Using default timeout: " + timeout);
                }
            } else {
                XLog.d("No params passed to runTrackpadTest(). Bundle is null");
            }
            // start a timeout for this activity
            this.handler = new Handler();
            this.timeoutRunnable = new Runnable() {
                public void run() {
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                }
            };
            // Timeout is in seconds and is converted to milliseconds for postDelayed.
            this.handler.postDelayed(timeoutRunnable, this.timeout * 1000);

        }
        catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    // checks if Trackpad test is finished
    private void checkIfTrackpadTestFinished() {
        try {
            for (int i = 0; i < 5; ++i) {
                // All five keys were put as false during setup, so the Boolean lookup never
                // returns null here. The method returns at the first key not yet pressed.
                if (!testedSoFar.get(trackpadKeys[i])) {
                    return;
                }
            }

            if (this.handler != null && this.timeoutRunnable != null)
                this.handler.removeCallbacks(this.timeoutRunnable);

            // Reached only once all five are true; the timeout is cancelled just before the pass
            // is sent.
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * Cancels on listed models, reads the cycle count and text overrides, builds the screen, then
     * posts timed wake-lock runnables that turn the backlight off and on, followed by an ask-user
     * result.
     */
    private void runKeypadBacklightTest() {
        boolean isSupportedModel = false;

        try {
            testNameText = LocalizedStrings.getString(this.language, "KEYPAD_BACKLIGHT_TEST_NAME");
            this.testInstruction = new String[2];
            this.testInstruction[0] = LocalizedStrings.getString(this.language, "KEYPAD_BACKLIGHT_INSTRUCTION");
            this.testInstruction[1] = LocalizedStrings.getString(this.language, "KEYPAD_BACKLIGHT_INSTRUCTION2");

            // Both keys and values are matched against Build.MODEL and Build.DEVICE at 273, so
            // either a model name or a device code excludes the device.
            Map<String, String> unsupportedModels = new HashMap<String, String>();
            unsupportedModels.put("Nexus 4", "Nexus 4");
            unsupportedModels.put("Z10", "Z10");
            unsupportedModels.put("hwp6-u06", "HUAWEI P6-U06");
            unsupportedModels.put("Nexus 5", "hammerhead");

            // Only keys are checked at 266; a match switches the shown instruction to
            // testInstruction[1].
            Map<String, String>supportModels = new HashMap<String, String>();
            supportModels.put("HTC One X", "endeavoru"); //HTC One X

            if (supportModels.containsKey(Build.MODEL) || supportModels.containsKey(Build.DEVICE)) {
                isSupportedModel = true;
            }

            XLog.d("isModel: " + isSupportedModel + " mod: " + supportModels.containsKey(Build.MODEL) +  " dev: " + supportModels.containsValue(Build.DEVICE));

            // check if device is in unsupported models group
            if (unsupportedModels.containsKey(Build.MODEL) || unsupportedModels.containsKey(Build.DEVICE)
                    || unsupportedModels.containsValue(Build.MODEL) || unsupportedModels.containsValue(Build.DEVICE)) {
                // Reports cancelled and returns before any layout or wake-lock scheduling.
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_MODEL_HAS_NO_KEYPAD_BACKLIGHT, null, null);
                return;
            }

            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);

                // setting the number of backlight on/off cycles, either fixed or a random "min:max" range
                if (bundle.containsKey("cycles")) {
                    // Accepts either a single number "n" or a "min:max" range.
                    String param = bundle.getString("cycles");
                    if (param.contains(":")) {
                        String paramSplit[] = param.split(":");
                        int min = Integer.parseInt(paramSplit[0]);
                        int max = Integer.parseInt(paramSplit[1]);

                        // Zeros become 1, min is capped at 2, max at 3, then max is pushed above
                        // min. Example: "5:1" gives min 2 and max 1, so max becomes 3 and the
                        // range is 2 to 3; "0:0" gives 1 and 1, so max becomes 2.
                        if (min == 0) { min++; }
                        if (max == 0) { max++; }

                        // cap min at 2 and max at 3
                        if (min > 2) { min = 2; }
                        if (max > 3) { max = 3; }

                        // if min is greater or equal to max, adjust max
                        if (min >= max) { max = min+1; }

                        this.keypadBacklightCycles = Utils.randomRange(min, max);
                        this.isCountParam = true;
                        this.testInstruction[0] = LocalizedStrings.getString(this.language, "KEYPAD_BACKLIGHT_INSTRUCTION3");
                    } else {
                        // A fixed count has no cap; a non-numeric value makes parseInt throw,
                        // which is reported by the catch below.
                        this.keypadBacklightCycles = Integer.parseInt(param);
                    }
                    XLog.d("keypadBacklightCycles passed as param : " + this.keypadBacklightCycles);
                } else {
                    XLog.d("Using default cycles: " + this.keypadBacklightCycles);
                }

                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }

                if (bundle.containsKey("testInstruction")) {
                    // A custom instruction replaces index 0 even after the range text set at 302.
                    // On a supported model, index 1 is still shown instead.
                    this.testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + this.testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruction: " + this.testInstruction[0]);
                }
            } else {
                XLog.d("No params passed to runKeypadBacklightTest(). Bundle is null");
                XLog.d("Using default cycles: " + this.keypadBacklightCycles);
            }

            //Make the screen full screen
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //Create layout
            background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL,
                    Gravity.CENTER, Color.DKGRAY, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            //Test name
            tvTestName = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);

            //Test instructions
            tvInstruction = BuildViewHelper.createTextView(this, testInstruction[0], Gravity.CENTER, 15, Color.WHITE);
            // tvInstruction was created with index 0 and is re-set here, so supported models get
            // index 1.
            String instruction = this.testInstruction[0];

            if (isSupportedModel) {
                instruction = this.testInstruction[1];
            }
            tvInstruction.setText(instruction);

            //Add everything to layout
            background.addView(tvTestName);
            background.addView(tvInstruction);

            // setContentView comes after requestWindowFeature, because Android requires the window
            // feature to be requested before content is set.
            setContentView(background);

            // Obtaining reference to PowerManager
            this.pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

            // Every backlight runnable below is posted to this new handler.
            this.handler = new Handler();

            // create runnable for acquiring WakeLock
            Runnable acquireRunnable = new Runnable() {
                @Override
                public void run() {
                    XLog.d("   [!] acquiring WakeLock...");
                    // FULL_WAKE_LOCK keeps the screen and keyboard backlight on at full
                    // brightness, and ACQUIRE_CAUSES_WAKEUP turns them on when acquired.
                    wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "MessageReader");
                    wakeLock.acquire();
                }
            };

            // create runnable for releasing WakeLock
            Runnable releaseRunnable = new Runnable() {
                @Override
                public void run() {
                    // Checking isHeld matters because onPause may already have released the lock,
                    // and releasing a lock that isn't held throws.
                    if (wakeLock != null && wakeLock.isHeld()) {
                        XLog.d("   [!] releasing WakeLock...");
                        wakeLock.release();
                    }
                }
            };

            // create runnable for finishing activity and sending results
            Runnable finishRunnable = new Runnable() {
                @Override
                public void run() {
                    XLog.d("[!] finishing activity");
                    // The user judges whether the backlight blinked, so the result is ask-user
                    // rather than pass.
                    resultTest.setResult(ReturnCodes.CODE_RESULT_ASK_USER);
                    if (isCountParam) {
                        resultTest.addValue(new Value("backlight_count", "int", String.valueOf(keypadBacklightCycles)));
                    }
                    finishAndSendResult(resultTest);
                }
            };

            // Delay D is the slot length. The loop runs ceil(n/2) off/on pairs for n cycles; for
            // example, n=3 or n=4 posts releases at D and 3D, reacquires at 2D and 4D, and the
            // finish at 5D+500. With n=0 no pair runs and the finish is at D+500.
            int backlightDelay = Default.KEYPAD_BACKLIGHT_DELAY_MS;
            // Used only as the offset of the first acquire.
            int backlightOff = 10;
            // This is the first wake-up, posted at 0+10 = 10 ms, before backlightSlot is reused as
            // the loop counter.
            handler.postDelayed(acquireRunnable, backlightSlot+backlightOff);
            backlightSlot=1;
            // backlightSlot takes odd values, and each pass posts a release at backlightSlot*3300
            // and a reacquire at (backlightSlot+1)*3300. For example, with 2 cycles: release at
            // 3300, acquire at 6600, then backlightSlot=3 and the finish runs at 10400 ms.
            while (backlightSlot < keypadBacklightCycles+1) {
                handler.postDelayed(releaseRunnable, backlightSlot*backlightDelay);
                handler.postDelayed(acquireRunnable, (backlightSlot+1)*backlightDelay);
                backlightSlot+=2;
            }
            // The finish runs D+500 ms after the last reacquire, so the backlight is back on
            // before the result is sent.
            handler.postDelayed(finishRunnable, backlightSlot*backlightDelay+500);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * Run Side Keys or QWERTY keyboard test
     */
    private void runKeypadKeyboardTest(String testNameCode, String testInstructionCode, boolean fullKeyboard) {
        try {
            testNameText = LocalizedStrings.getString(this.language, testNameCode);
            this.testInstruction = new String[1];
            this.testInstruction[0] = LocalizedStrings.getString(this.language, testInstructionCode);

            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);

                // if timeout param passed, it overrides the default timeout value
                if (bundle.containsKey("timeout")) {
                    // The value is truncated to whole seconds; without the parameter, the timeout
                    // set in onCreate stays in force.
                    timeout = (int)bundle.getDouble("timeout");
                    XLog.d("timeout passed as param: " + timeout);
                }

                // if param passed use that param value as a report title instead of default one
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }

                // if param passed use that param value as a short test instruction instead of the default one
                if (bundle.containsKey("testInstruction")) {
                    this.testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + this.testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruction: " + this.testInstruction[0]);
                }

            } else {
                XLog.d("No params passed to runKeypadKeyboardTest(). Bundle is null");
            }


            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // KeyMappings is built after the overrides, so it receives the final title and
            // instruction.
            this.keyMappings = new KeyMappings(this, testNameText, this.testInstruction[0], fullKeyboard);
            this.rootLayout = keyMappings.getLayout();
            setContentView(this.rootLayout);

            // start a timeout for side keys tests
            timeoutRunnable = new Runnable() {
                public void run() {
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                }
            };
            // The timeout is in seconds and is converted to milliseconds here.
            this.handler.postDelayed(timeoutRunnable, this.timeout * 1000);

        }catch (Exception e) {
            XLog.d("Exception in keypad SideKeys test: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }


    /**
     * Builds only the screen, with no timeout; the result depends entirely on the onPause and
     * onResume pair.
     */
    private void runHomeButtonTest() {
        try {
            testNameText = LocalizedStrings.getString(this.language, "KEYPAD_HOME_BUTTON_TEST_NAME");
            this.testInstruction = new String[1];
            this.testInstruction[0] = LocalizedStrings.getString(this.language, "KEYPAD_HOME_BUTTON_INSTRUCTION");

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //Create layout
            background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL,
                    Gravity.CENTER, Color.DKGRAY,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            //Test name
            tvTestName = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);

            //Test instructions
            tvInstruction = BuildViewHelper.createTextView(this, this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

            //Add everything to layout
            background.addView(tvTestName);
            background.addView(tvInstruction);
            setContentView(background);

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {

            // The first onResume after creation finds the flag false and sends nothing. A later
            // resume after a pause sends the pass.
            if (this.testName.equals(TestNameEnum.KEYPAD_HOME_BUTTON.getTestName())) {
                if (this.homeButtonDetected)
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
            }

        }catch (Exception e) {
            e.printStackTrace();
            XLog.d("Exception: " + e.getMessage());

        }
    }

    @Override
    protected void onPause() {
        try {
            // The lock is released when leaving, so the screen isn't held on. Any runnables
            // already posted can still reacquire it; onDestroy releases that one.
            if (this.wakeLock != null && this.wakeLock.isHeld()) {
                XLog.d("   [!] onPause() releasing WakeLock...");
                wakeLock.release();
            }

            // Any onPause during this test sets the flag, whatever caused the pause.
            if (this.testName.equals(TestNameEnum.KEYPAD_HOME_BUTTON.getTestName())) {
                homeButtonDetected = true;
            }


        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A lock acquired by a runnable that ran after onPause is released here.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            if (testName.equals(TestNameEnum.KEYPAD_TRACKPAD.getTestName())) {
                if (this.handler != null && this.timeoutRunnable != null)
                    this.handler.removeCallbacks(this.timeoutRunnable);

                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            XLog.d("onKeyDown() wih keyCode: " + keyCode + " and event: " + event.toString());

            // This branch uses contains, so any testName containing the trackpad name takes it.
            if (testName.contains(TestNameEnum.KEYPAD_TRACKPAD.getTestName())) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    if(handler!=null & timeoutRunnable!=null)
                        handler.removeCallbacks(timeoutRunnable);
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
                } else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT ||
                          keyCode==KeyEvent.KEYCODE_DPAD_RIGHT ||
                          keyCode==KeyEvent.KEYCODE_DPAD_UP ||
                          keyCode==KeyEvent.KEYCODE_DPAD_DOWN ||
                          keyCode==KeyEvent.KEYCODE_DPAD_CENTER) {
                    XLog.d("onKeyDown for: " + keyCode);
                    CheckBox checkBox = keysToTest.get(keyCode);
                    if (checkBox != null) {
                        checkBox.setChecked(true);
                        // Pressing a key again only re-marks it true, so each key counts once.
                        testedSoFar.put(keyCode,true);
                    } else {
                        XLog.d(Integer.toString(keyCode));
                    }
                    // Checked after every D-pad press; a pass is sent only once all five are true.
                    checkIfTrackpadTestFinished();
                } else if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
            } else if (testName.equals(TestNameEnum.KEYPAD_SIDEKEYS.getTestName()) || testName.equals(TestNameEnum.KEYPAD_QWERTY.getTestName())) {
                XLog.d(testName + " - onKeyDown (keyCode = " + keyCode + ") event = " + event.toString());

                // Only a long back press cancels. A short back press is a down event handled
                // below, so back can itself be one of the tested keys.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.isLongPress()) {
                    // Cancelled by User
                    if (handler != null && timeoutRunnable != null)
                        handler.removeCallbacks(timeoutRunnable);
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
                } else if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else {

                    RadioButton radioButton;

                    // a special case - "multi tasking" can be reachable two ways depending on a device
                    // one the two situations Scan Code = 226
                    if(keyCode == KeyEvent.KEYCODE_MENU && event.getScanCode() == 226)
                        radioButton = this.rootLayout.findViewById(KeyMappings.APP_SWITCH_ID);
                    else
                        radioButton = this.rootLayout.findViewById(keyCode);

                    if (radioButton != null) {
                        // toggle flips the button on each press, so a repeated key unchecks it on
                        // screen while setPassed still records the key.
                        radioButton.toggle();
                        keyMappings.setPassed(keyCode);
                        if (keyMappings.allKeysTested()) {
                            // The timeout is removed first, so it can't also report result 1 after
                            // success.
                            if (handler != null && timeoutRunnable != null)
                                handler.removeCallbacks(timeoutRunnable);
                            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                        }
                    } else {
                        // unidentified
                        XLog.d("Unidentified keyCode: " + keyCode);
                    }
                    // Returning true stops the system's default handling of the pressed key, such
                    // as a volume change.
                    return true;
                }
            } else if (testName.equals(TestNameEnum.KEYPAD_HOME_BUTTON.getTestName())) {
                // In the home-button test, back is left to default handling; other keys reach the
                // final return and are consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
            }
        } catch(Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
        // Reached by every path that did not return earlier, including after a reported exception,
        // and consumes the event.
        return true;
    }
}
