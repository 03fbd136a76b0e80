/*
 * Runs one of many screen, touch, gesture, stylus, LED and display-metric checks in one activity,
 * chosen in onCreate from the inherited testName. Each run method applies optional bundle
 * overrides (timeouts in seconds, colors, cycles, titles, instructions) and builds its screen.
 * Most run methods also post timeoutRunnable on the shared handler, which reports a result when
 * time runs out; that result is a failure in every check except multitouch. Callbacks such as
 * onSwipe and the air-gesture and stylus listeners set flags and report a pass once all are set.
 * onResume, onPause and onBackPressed branch on testName again to swap brightness mode, drive the
 * LED check, cancel pending runnables and turn a back press into a result.
 */
package com.norrotor.healthcheck.activity.tests.display;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.gesture.Sgesture;
import com.samsung.android.sdk.gesture.SgestureHand;
import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spensdk.applistener.SPenDetachmentListener;
import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.activity.tests.display.task.LedBlinker;
import com.norrotor.healthcheck.activity.tests.display.view.HoverStylusView;
import com.norrotor.healthcheck.activity.tests.display.view.MultitouchView;
import com.norrotor.healthcheck.activity.tests.display.view.TouchGridView;
import com.norrotor.healthcheck.activity.tests.display.view.TouchView;
import com.norrotor.healthcheck.activity.tests.display.view.ZoomView;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.util.Locale;

import org.json.JSONException;

/**
 * onClick and onDoubleTap are empty, so of the two listener interfaces only onSwipe does any work,
 * and it returns at once unless the swipe test is the one running.
 */
public class DisplayActivityTest extends AbstractActivity implements View.OnClickListener,
        SimpleGestureFilter.SimpleGestureListener {

    /******* LED LIGHT TEST ********/
    private boolean isRunning = false;
    /**
     * Set by the first onResume of the in-charge LED test. The next onResume, after the user has
     * left and come back, sends the ask-user result.
     */
    private boolean hasLedInChargeTestRun = false;
    private boolean hasLedTestRun = false;
    private LedBlinker ledBlinker;
    /**
     * Math.random is in [0, 1), so the product is in [0, 3) and ceil gives 1, 2 or 3; it gives 0
     * only when Math.random returns exactly 0.0. onPause passes this value to LedBlinker, and
     * onResume reports it as led_sequence.
     */
    private final int randomLedSequence = (int) Math.ceil(Math.random() * 3);

    /******* ZOOM TEST VARIABLE ********/
    private int timeoutZoom;

    /******* DEAD PIXELS TEST VARIABLES ********/
    private int deadPixelsCycles;
    /**
     * First background of the dead pixels screen. The Default value is replaced by colors[0]
     * whenever a bundle is present, so the cycle then begins on the first color of the list.
     */
    private int startingBackgroundColor;
    private int timeoutDeadPixels;
    /**
     * Counts toggles made by runnableDeadPixels. The test ends when this reaches deadPixelsCycles
     * * colors.length.
     */
    private int numberOfCurrentColorChanges = 0;
    /**
     * Text color for the title and instruction, switched by toggleScreenColor so text stays
     * readable: white on a pure black background, black on any other.
     */
    private int deadPixelsInstructionColor;

    /**
     * Kept in a field because it reposts itself and because onPause must remove it from handler to
     * stop the color cycle.
     */
    private Runnable runnableDeadPixels = null;
    /**
     * Default palette of five colors. runDeadPixelsTest replaces the whole array when the bundle
     * carries a colors parameter, and the array length then sets both the step delay and the
     * number of steps.
     */
    private int[] colors = new int[]{COLORS.WHITE.getValue(), COLORS.BLACK.getValue(), COLORS.RED.getValue(),
            COLORS.GREEN.getValue(), COLORS.BLUE.getValue()};
    /**
     * Milliseconds between two color changes, worked out once in runDeadPixelsTest from the
     * timeout, the cycle count and the palette length.
     */
    private int delayDeadPixelsColorChangeMs;

    /******** SWIPE TEST VARIABLE ********/
    private SimpleGestureFilter detector;
    /**
     * One-element array built by initView. Bundle overrides for the instruction text are written
     * into index 0.
     */
    private TextView[] tvInstruction;
    /**
     * Root layout created by initView. The swipe test flashes it black, and the swipe and air
     * tests append their scroll list to it.
     */
    private LinearLayout background;
    /**
     * Index into colors of the background now shown, not a color value; it starts at 0 to match
     * startingBackgroundColor.
     */
    private int color;

    /******** TOUCHSCREEN TEST VARIABLES ********/
    private double brushSize;
    /**
     * Hex color strings passed to the touch views; bundle values get a leading "#" added before
     * use.
     */
    private String backgroundColor, brushColor;

    /******** MULTITOUCH VARIABLES ********/
    private TextView tvTestName;
    /**
     * Touch points needed to pass the multitouch test. It is compared against
     * numberOfDetectedTouchpoints at timeout and on back press, and is also substituted into the
     * instruction text.
     */
    private int minTouchPoints = Default.DISPLAY_MULTITOUCH_MIN_TOUCH_POINTS;
    /**
     * Written only through setNumberOfDetectedTouchpoints; this class only reads it when deciding
     * pass or fail.
     */
    private int numberOfDetectedTouchpoints;

    /******** DIMMING VARIABLES ********/
    private int timeoutDimming;
    private int dimmingCycles;
    /**
     * Number of brightness changes made so far. toggleScreenBrightness increments it, and the
     * dimming runnable stops once it reaches dimmingCycles.
     */
    private int currentCycle;
    private Runnable runnableDimmingToggle;
    /**
     * Starts false, and the dimming runnable flips it before each change, so the first change dims
     * the screen and the changes then alternate.
     */
    private boolean currentStateOff;
    /**
     * System brightness mode saved in onResume and written back in onPause. It defaults to manual,
     * so that value is restored if reading the setting failed.
     */
    private int brightnessMode;

    /******** BACKLIGHT VARIABLES ********/
    private int timeoutBacklight;
    private int maxBacklightCycles;
    private int backlightCycles;
    private boolean screenOn;
    private Runnable runnableBacklightTimeout;

    /******** SWIPE TEST VARIABLES **************/
    private boolean right, left, up, down;
    /**
     * Built when the activity is constructed, so it uses that thread's looper. It is used only for
     * the delayed flash restore in checkSwipeDone.
     */
    private Handler swipeHandler = new Handler();
    /**
     * Overwritten on every swipe. Runnables posted earlier still run, because nothing removes them
     * from swipeHandler.
     */
    private Runnable swipeRunnable = null;
    /**
     * Direction codes local to this class, used only by checkSwipeDone. onSwipe maps the
     * SimpleGestureFilter constants onto them.
     */
    private final int LEFT = 0, UP = 1, RIGHT = 2, DOWN = 3;

    /******** DISPLAY INFO VARIABLES ********/
    private int width;
    private int height;
    private float density;
    /**
     * DisplayMetrics.densityDpi is an int; storing it in a float is why the reported value carries
     * a decimal part, such as 480.0.
     */
    private float densityDpi;
    private float scaledDensity;
    private float xdpi;
    private float ydpi;
    
    /***** GESTURE AIR VARIABLES *****/
    private LinearLayout scrollLayout;
    private ScrollView scrollView;
    /**
     * Created by initialize. It is passed to SgestureHand and must be initialized before the hand
     * object starts.
     */
    private Sgesture mGesture;
    /**
     * Null unless the device is a Samsung and initialize succeeded. The stop calls in onPause and
     * onBackPressed sit in try blocks for this reason.
     */
    private SgestureHand mGestureHand;
    /**
     * Only created in runDetectStylusTest on matching devices. onDestroy unregisters its listener
     * only when it exists.
     */
    private SPenEventLibrary mSPenEventLibrary;
    /**
     * isTakeOut and isTakeIn record a stylus removal and insertion seen after the first callback.
     * The detect test passes when both are true.
     */
    private boolean isTakeOut = false;
    private boolean isTakeIn = false;
    /**
     * Makes the detect test ignore the state carried by the first detachment callback, so a stylus
     * that is already out at the start does not count as a removal.
     */
    private boolean isFirstTime = true;

    /**
     * Dispatches on the inherited testName to one run method. Any exception from a run method ends
     * the activity through Helper.finishAndReportException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the dispatch below reads testName, bundle and language, which
        // this class never assigns.
        super.onCreate(savedInstanceState);
        try {
            if (TestNameEnum.DISPLAY_DEAD_PIXELS.getTestName().equals(testName)) {
                runDeadPixelsTest();
            } else if (TestNameEnum.DISPLAY_TOUCHSCREEN.getTestName().equals(testName)) {
                runTouchscreenTest(true, "DISPLAY_TOUCHSCREEN_TEST_NAME",
                        "DISPLAY_TOUCHSCREEN_INSTRUCTION");
            } else if (TestNameEnum.DISPLAY_TOUCHSCREEN_GRID.getTestName().equals(testName)) {
                runTouchscreenGridTest(true, "DISPLAY_TOUCHSCREEN_TEST_NAME",
                        "DISPLAY_TOUCHSCREEN_INSTRUCTION");
            } else if (TestNameEnum.DISPLAY_MULTITOUCH.getTestName().equals(testName)) {
                runMultitouchTest();
            } else if (TestNameEnum.DISPLAY_DIMMING.getTestName().equals(testName)) {
                runDimmingTest();
            } else if (TestNameEnum.DISPLAY_BACKLIGHT.getTestName().equals(testName)) {
                runBacklightTest();
            } else if (TestNameEnum.DISPLAY_GESTURE_SWIPE.getTestName().equals(testName)) {
                runSwipeTest();
            } else if (TestNameEnum.DISPLAY_GESTURE_ZOOM.getTestName().equals(testName)) {
                runZoomTest();
            } else if (TestNameEnum.DISPLAY_INFO.getTestName().equals(testName)) {
                runDisplayInfoTest();
            } else if (TestNameEnum.DISPLAY_WIDTH.getTestName().equals(testName)) {
                runDisplayWidthTest();
            } else if (TestNameEnum.DISPLAY_HEIGHT.getTestName().equals(testName)) {
                runDisplayHeightTest();
            } else if (TestNameEnum.DISPLAY_DENSITY.getTestName().equals(testName)) {
                runDisplayDensityTest();
            } else if (TestNameEnum.DISPLAY_DENSITY_DPI.getTestName().equals(testName)) {
                runDisplayDensityDpiTest();
            } else if (TestNameEnum.DISPLAY_SCALED_DENSITY.getTestName().equals(testName)) {
                runDisplayScaledDensityTest();
            } else if (TestNameEnum.DISPLAY_XDPI.getTestName().equals(testName)) {
                runDisplayXdpiTest();
            } else if (TestNameEnum.DISPLAY_YDPI.getTestName().equals(testName)) {
                runDisplayYdpiTest();
            } else if (TestNameEnum.DISPLAY_LED_LIGHT.getTestName().equals(testName)) {
                runLedTest();
            } else if (TestNameEnum.DISPLAY_LED_LIGHT_IN_CHARGE.getTestName().equals(testName)) {
                runLedInChargeTest();
            } else if (TestNameEnum.DISPLAY_GESTURE_AIR.getTestName().equals(testName)) {
                runAirTest();
            } else if (TestNameEnum.DISPLAY_TOUCHSCREEN_STYLUS.getTestName().equals(testName)) {
                runTouchscreenTest(false, "DISPLAY_TOUCHSCREEN_STYLUS_TEST_NAME",
                        "DISPLAY_TOUCHSCREEN_STYLUS_INSTRUCTION");
            } else if (TestNameEnum.DISPLAY_DETECT_STYLUS.getTestName().equals(testName)) {
                runDetectStylusTest();
            } else if (TestNameEnum.DISPLAY_HOVERING_STYLUS.getTestName().equals(testName)) {
                runHoveringStylusTest();
            } else {
                // A testName that matches no branch, including one that differs only in case, ends
                // the activity as cancelled with the not-implemented reason.
                Helper.abortOrFailActivity(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_IMPLEMENTED);
            }
        } catch (Exception e) {
            // Catches what the run methods let through. runSwipeTest, runDimmingTest,
            // runDetectStylusTest and runHoveringStylusTest call initView outside their own try
            // blocks, so errors there end up here.
            e.printStackTrace();
            XLog.d("[!!!] Exception in DisplayActivity: " + e.toString());
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * LED TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */
    private void runLedTest() {
        try {
            // Only builds the screen. The blinking itself starts in onPause and the result is sent
            // from onResume, so the LED check moves forward as the user leaves the activity and
            // returns.
            initView("DISPLAY_LED_LIGHT_TEST_NAME", "DISPLAY_LED_LIGHT_INSTRUCTION");
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    private void runLedInChargeTest() {
        try {
            // As with the plain LED test, this only shows text. The result comes from the second
            // onResume, after the user has left the activity once.
            initView("DISPLAY_LED_LIGHT_IN_CHARGE_TEST_NAME",
                    "DISPLAY_LED_LIGHT_IN_CHARGE_INSTRUCTION");
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * DETECT DEAD PIXELS TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */
    private void runDeadPixelsTest() {
        try {
            // initView builds background, tvTestName and tvInstruction, which the bundle overrides
            // and color setup below write into.
            initView("DISPLAY_DEAD_PIXELS_TEST_NAME", "DISPLAY_DEAD_PIXELS_INSTRUCTION");
            // Set default values
            deadPixelsInstructionColor = Color.BLACK;
            // Defaults: one pass through the palette, the Default timeout and background, and
            // black instruction text.
            deadPixelsCycles = 1;
            timeoutDeadPixels = Default.DISPLAY_DEAD_PIXELS_TIMEOUT;
            startingBackgroundColor = Default.DISPLAY_DEAD_PIXELS_BACKGROUND;

            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                if (bundle.containsKey("cycles")) {
                    // Numeric bundle parameters are read as doubles and truncated, so a cycles
                    // value of 2.9 becomes 2.
                    deadPixelsCycles = (int) bundle.getDouble("cycles");
                    XLog.d("deadPixelsCycles is: " + deadPixelsCycles);
                } else {
                    XLog.d("Using default deadPixelsCycles: " + deadPixelsCycles);
                }

                if (bundle.containsKey("timeout")) {
                    timeoutDeadPixels = (int) bundle.getDouble("timeout");
                } else {
                    XLog.d("Using default timeout: " + timeoutDeadPixels);
                }

                // Expects hex colors without "#", joined by ":", such as FFFFFF:000000:FF0000,
                // which becomes three colors. A value with no ":" at all, even one valid color,
                // falls back to the five defaults.
                if (bundle.containsKey("colors")) {
                    String colorsParam = bundle.getString("colors");
                    String separator = ":";
                    if (colorsParam.contains(separator)) {
                        String parsedColors[] = colorsParam.split(separator);
                        XLog.d("Colors received as param: " + colorsParam);
                        this.colors = null;
                        // The new array has one slot per parsed part, so the palette length, the
                        // step delay and the step count all follow the parameter.
                        this.colors = new int[parsedColors.length];

                        try {
                            for (int i = 0; i < colors.length; i++) {
                                // Color.parseColor needs the leading "#". Upper-casing makes no
                                // difference to hex digits.
                                String clr = "#" + parsedColors[i].toUpperCase();
                                XLog.d("Parsing color: " + clr);
                                this.colors[i] = Color.parseColor(clr);
                            }
                        } catch (IllegalArgumentException ex) {
                            XLog.d("Exception parsing colors: " + ex.getMessage()
                                    + " Using defaults.");
                            this.colors = null;
                            this.colors = new int[5];
                            this.colors[0] = COLORS.WHITE.getValue();
                            this.colors[1] = COLORS.BLACK.getValue();
                            this.colors[2] = COLORS.RED.getValue();
                            this.colors[3] = COLORS.GREEN.getValue();
                            this.colors[4] = COLORS.BLUE.getValue();
                            XLog.d(this, "Using default colors.");
                        }
                    } else {
                        this.colors = null;
                        this.colors = new int[5];
                        this.colors[0] = COLORS.WHITE.getValue();
                        this.colors[1] = COLORS.BLACK.getValue();
                        this.colors[2] = COLORS.RED.getValue();
                        this.colors[3] = COLORS.GREEN.getValue();
                        this.colors[4] = COLORS.BLUE.getValue();
                        XLog.d(this, "Using default colors.");
                    }
                }

                // Only reached when a bundle exists. Without one, the background stays at the
                // Default value while the cycle still starts from index 0 of colors.
                startingBackgroundColor = this.colors[0];

                if (bundle.containsKey("testTitle")) {
                    this.tvTestName.setText(bundle.getString("testTitle"));
                }

                if (bundle.containsKey("testInstruction")) {
                    this.tvInstruction[0].setText(bundle.getString("testInstruction"));
                }
            } else {
                XLog.d(this, "[!!!!!!!!] Bundle is empty. Should not happen!");
            }

            // The text starts black whatever the starting background is. toggleScreenColor only
            // adjusts the text color from the first change onward.
            background.setBackgroundColor(startingBackgroundColor);
            tvTestName.setTextColor(deadPixelsInstructionColor);
            tvInstruction[0].setTextColor(deadPixelsInstructionColor);

            // Index 0 is taken to be on screen already, so the first toggle moves to colors[1].
            color = 0;

            // Spreads the timeout evenly over all changes. For example, a 30 s timeout, 2 cycles
            // and 5 colors give 30000 / 10 = 3000 ms per step. A cycles value of 0 throws
            // ArithmeticException here, which the catch below hands to finishAndReportException.
            delayDeadPixelsColorChangeMs = (timeoutDeadPixels * 1000)
                    / (deadPixelsCycles * (colors.length));

            runnableDeadPixels = new Runnable() {
                @Override
                public void run() {
                    toggleScreenColor();
                    numberOfCurrentColorChanges++;

                    XLog.d("Color changed: " + numberOfCurrentColorChanges + " times");

                    // After n toggles the index is n % colors.length, so after cycles * length
                    // toggles the screen is back on colors[0]. For 2 cycles of 5 colors, that is
                    // 10 changes ending on white.
                    if (numberOfCurrentColorChanges >= (deadPixelsCycles * colors.length)) {
                        XLog.d("Dead pixels test finished");
                        // Stops reposting here, so this ask-user response is sent exactly once per
                        // run.
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
                    } else {
                        handler.postDelayed(runnableDeadPixels, delayDeadPixelsColorChangeMs);
                    }
                }
            };

            // The first change waits one full delay, so the starting color stays on screen as long
            // as every later color.
            handler.postDelayed(runnableDeadPixels, delayDeadPixelsColorChangeMs);

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * Moves to the next palette entry, wrapping at the end, and recolors the text to match. Errors
     * are only logged, so a failed step still counts as a change in runnableDeadPixels.
     */
    private void toggleScreenColor() {
        try {
            XLog.d("Toggling background color...");

            // The pre-increment result is stored back into color. With 5 colors, an index of 4
            // becomes 5 % 5 = 0, which wraps to the first color.
            color = (++color) % colors.length;
            background.setBackgroundColor(this.colors[color]);

            // Compared against the parsed value of pure black, so only that exact color switches
            // the text to white; dark non-black colors keep black text.
            if (this.colors[color] == Color.parseColor("#000000"))
                deadPixelsInstructionColor = Color.WHITE;
            else
                deadPixelsInstructionColor = Color.BLACK;

            tvTestName.setTextColor(deadPixelsInstructionColor);
            tvInstruction[0].setTextColor(deadPixelsInstructionColor);

            // Requests a redraw of the background and both labels after their colors change.
            background.invalidate();
            tvTestName.invalidate();
            tvInstruction[0].invalidate();
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * GESTURE AIR TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */
    final SgestureHand.ChangeListener changeListener = new SgestureHand.ChangeListener() {
        // Handles the air-gesture hand callbacks registered by runAirTest. Each handled event
        // records one direction and adds a line to the on-screen history.
        @Override
        public void onChanged(SgestureHand.Info info) {

            // Only info of type 0 is handled. All other types are ignored without touching the
            // flags or the list.
            if (info.getType() == 0) {
                String message = "";
                int angle = info.getAngle();
                // The angle is split into four 90-degree ranges. For example, 200 falls in 135 to
                // 224 and counts as up, and 10 or 330 count as down. An angle outside 0 to 359
                // sets no flag and adds an empty line.
                if (angle >= 45 && angle < 135) {
                    message = LocalizedStrings.getString(language, "DISPLAY_GESTURE_AIR_RIGHT_TEXT");
                    right = true;
                } else if (angle >= 135 && angle < 225) {
                    message = LocalizedStrings.getString(language, "DISPLAY_GESTURE_AIR_UP_TEXT");
                    up = true;
                } else if (angle >= 225 && angle < 315) {
                    message = LocalizedStrings.getString(language, "DISPLAY_GESTURE_AIR_LEFT_TEXT");
                    left = true;
                } else if ((angle >= 0 && angle < 45) || (angle >= 315 && angle < 360)) {
                    message = LocalizedStrings.getString(language, "DISPLAY_GESTURE_AIR_DOWN_TEXT");
                    down = true;
                }

                TextView tv = BuildViewHelper.createTextView(context, message,
                        Gravity.CENTER, 15, Color.GREEN);

                // The newest line goes on top in green.
                scrollLayout.addView(tv,0);

                int currentItems = scrollLayout.getChildCount();
                // The previous newest line, now at index 1, turns white so only the latest entry
                // is highlighted.
                if (currentItems > 1) {
                    ((TextView) scrollLayout.getChildAt(1)).setTextColor(Color.WHITE);
                }

                // runAirTest seeds four blank rows, so after each insert there are five children
                // and the oldest is dropped. The history always shows four rows.
                if (currentItems > 4) {
                    scrollLayout.removeViewAt(currentItems - 1);
                }

                // Passes only after all four directions have been seen at least once, in any
                // order. This pass does not remove timeoutRunnable from handler.
                if (right == true && up == true && left == true
                        && down == true) {

                    if (mGestureHand != null) {
                        mGestureHand.stop();
                    }

                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                }
            }
        }
    };

    /**
     * Returns true only when Sgesture.initialize completes without throwing. On either caught
     * exception it sends a failure with a matching reason and returns false, and runAirTest then
     * skips starting the hand listener.
     */
    private boolean initialize() throws JSONException {
        mGesture = new Sgesture();
        boolean gestureEnable = false;
        try {
            // Throws SsdkUnsupportedException when the gesture package is not supported on the
            // device, and IllegalArgumentException for a bad argument. Both are handled below.
            mGesture.initialize(context);
            gestureEnable = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            XLog.e(context, e);
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_ILLEGAL_ARGUMENT, null, null);
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
            XLog.e(context, e);
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SDK_UNSUPPORTED, null, null);
        }
        // Other exception types are not caught here and propagate to runAirTest's catch.
        return gestureEnable;
    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * TOUCHSCREEN TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */
    private void runTouchscreenTest(boolean fingerTouch, String testNameLabel,
            String testNameInstruction) {
        // Finger or stylus drawing test, depending on fingerTouch. It shows a full-screen
        // TouchView and reports a failure when the timeout runs out.
        try {
            testNameText = LocalizedStrings.getString(language, testNameLabel);
            testInstruction = new String[1];
            testInstruction[0] = LocalizedStrings.getString(language,
                    testNameInstruction);

            // Full screen without title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // requestWindowFeature above has to come before setContentView, which runs later in
            // this method.
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Fills width, which the brush size below is scaled by.
            getDisplayInfo();

            // The brush size is a fraction of the screen width. For example, width 1080 and a
            // fraction of 0.05 give 54 px, which is cast to int for TouchView.
            brushSize = width * Default.DISPLAY_TOUCHSCREEN_BRUSH_SIZE;

            backgroundColor = Default.DISPLAY_TOUCHSCREEN_BACKGROUND_COLOR;
            brushColor = Default.DISPLAY_TOUCHSCREEN_BRUSH_COLOR;

            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);

                if (bundle.containsKey("backgroundColor")) {
                    backgroundColor = "#" + bundle.getString("backgroundColor");
                    XLog.d("Background color param: " + backgroundColor);
                } else {
                    XLog.d("Using default backgroundColor: " + backgroundColor);
                }

                // A value above 1.0 would make the brush wider than the screen, so it is clamped.
                // For example, 2.0 × 1080 = 2160 becomes 1080.
                if (bundle.containsKey("brushSize")) {
                    brushSize = width * bundle.getDouble("brushSize");
                    if (brushSize > width) {
                        brushSize = width;
                    }
                    XLog.d("Brush size param: " + brushSize);
                } else {
                    // The same clamp is applied to the Default fraction.
                    if (brushSize > width) {
                        brushSize = width;
                    }
                    XLog.d("Using default brushSize: " + brushSize);
                }

                if (bundle.containsKey("brushColor")) {
                    this.brushColor = "#" + bundle.getString("brushColor");
                    XLog.d("Brush color param: " + brushColor);
                } else {
                    XLog.d("Using default brushColor: " + brushColor);
                }

                // When the bundle is null, this whole block is skipped and timeout keeps whatever
                // the inherited field already holds.
                if (bundle.containsKey("timeout")) {
                    timeout = (int) bundle.getDouble("timeout");
                    XLog.d("Timeout param: " + timeout);
                } else {
                    timeout = Default.DISPLAY_TOUCHSCREEN_TIMEOUT;
                    XLog.d("Using default timeout: " + timeout);
                }

                if (bundle.containsKey("testTitle")) {
                    this.testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }

                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
            } else {
                XLog.d("No params passed to runTouchscreenTest(). Bundle is null");
            }

            // A fresh handler on the main thread, replacing any inherited one, so onPause and
            // onBackPressed cancel timeoutRunnable on this instance.
            handler = new Handler();
            // The activity is passed twice, once for each of the two parameters TouchView takes.
            // fingerTouch separates the finger and stylus variants.
            setContentView(new TouchView(this, this, backgroundColor, brushColor, (int) brushSize, fingerTouch));

            // Only reports a failure. In this class the runnable is removed only by onPause and
            // onBackPressed.
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT,
                            null, null);
                }
            };

            // The timeout is in seconds. For example, 60 becomes a 60000 ms delay.
            handler.postDelayed(timeoutRunnable, timeout * 1000);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * TOUCHSCREEN GRID TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */
    private void runTouchscreenGridTest(boolean fingerTouch, String testNameLabel,
                                        String testNameInstruction) {
        // Handles parameters exactly like runTouchscreenTest; only the content view differs.
        try {
            testNameText = LocalizedStrings.getString(language, testNameLabel);
            testInstruction = new String[1];
            testInstruction[0] = LocalizedStrings.getString(language,
                    testNameInstruction);

            // Full screen without title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getDisplayInfo();

            brushSize = width * Default.DISPLAY_TOUCHSCREEN_BRUSH_SIZE;

            backgroundColor = Default.DISPLAY_TOUCHSCREEN_BACKGROUND_COLOR;
            brushColor = Default.DISPLAY_TOUCHSCREEN_BRUSH_COLOR;

            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);

                if (bundle.containsKey("backgroundColor")) {
                    backgroundColor = "#" + bundle.getString("backgroundColor");
                    XLog.d("Background color param: " + backgroundColor);
                } else {
                    XLog.d("Using default backgroundColor: " + backgroundColor);
                }

                if (bundle.containsKey("brushSize")) {
                    brushSize = width * bundle.getDouble("brushSize");
                    if (brushSize > width) {
                        brushSize = width;
                    }
                    XLog.d("Brush size param: " + brushSize);
                } else {
                    if (brushSize > width) {
                        brushSize = width;
                    }
                    XLog.d("Using default brushSize: " + brushSize);
                }

                if (bundle.containsKey("brushColor")) {
                    this.brushColor = "#" + bundle.getString("brushColor");
                    XLog.d("Brush color param: " + brushColor);
                } else {
                    XLog.d("Using default brushColor: " + brushColor);
                }

                if (bundle.containsKey("timeout")) {
                    timeout = (int) bundle.getDouble("timeout");
                    XLog.d("Timeout param: " + timeout);
                } else {
                    timeout = Default.DISPLAY_TOUCHSCREEN_TIMEOUT;
                    XLog.d("Using default timeout: " + timeout);
                }

                if (bundle.containsKey("testTitle")) {
                    this.testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }

                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
            } else {
                XLog.d("No params passed to runTouchscreenTest(). Bundle is null");
            }

            handler = new Handler();
            // TouchGridView receives the same colors, brush size and finger flag as TouchView.
            setContentView(new TouchGridView(this, this, backgroundColor, brushColor, (int) brushSize, fingerTouch));

            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT,
                            null, null);
                }
            };

            handler.postDelayed(timeoutRunnable, timeout * 1000);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * ZOOM TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */
    private void runZoomTest() {
        // Pinch-zoom check. A ZoomView centered on the screen tracks zoom in and out, and the
        // timeout reports which one was missing.
        try {
            // Set default values
            timeoutZoom = Default.DISPLAY_GESTURE_ZOOM_TIMEOUT;

            testNameText = LocalizedStrings.getString(language, "DISPLAY_GESTURE_ZOOM_TEST_NAME");
            // Two default instruction lines. A bundle override may replace them with any number of
            // lines.
            testInstruction = new String[2];
            testInstruction[0] = LocalizedStrings.getString(language,
                    "DISPLAY_GESTURE_ZOOM_INSTRUCTION");
            testInstruction[1] = LocalizedStrings.getString(language,
                    "DISPLAY_GESTURE_ZOOM_INSTRUCTION2");

            // Full screen without title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);

                if (bundle.containsKey("timeout")) {
                    timeoutZoom = (int) bundle.getDouble("timeout");
                    XLog.d("timeoutZoom passed as param: " + timeoutZoom);
                } else {
                    XLog.d("Using default timeoutZoom: " + timeoutZoom);
                }

                if (bundle.containsKey("testTitle")) {
                    this.testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }

                if (bundle.containsKey("testInstruction")) {
                    // The instruction parameter is split on ":" into one entry per line. For
                    // example, "Pinch in:Pinch out" becomes two entries, and text without ":"
                    // stays as one.
                    String separator = ":";
                    testInstruction = null;
                    String instructionsParam = bundle.getString("testInstruction");
                    if (instructionsParam.contains(separator)) {
                        String[] instructionParts = instructionsParam.split(separator);
                        testInstruction = new String[instructionParts.length];
                        for (int i = 0; i < instructionParts.length; i++) {
                            testInstruction[i] = instructionParts[i];
                            XLog.d("testInstruction[" + i + "] param: " + testInstruction[i]);
                        }
                    } else {
                        testInstruction = new String[1];
                        testInstruction[0] = instructionsParam;
                    }
                } else {
                    // Logs only the first default line, though two are in use.
                    XLog.d("Using default testInstruction: " + testInstruction[0]);
                }
            } else {
                XLog.d("No params passed to runZoomTest(). Bundle is null");
            }

            // Metrics must be read before ZoomView is built, because its center point is derived
            // from them.
            getDisplayInfo();
            XLog.d("Display size: " + width + " x " + height);
            // Passes the screen center, such as 540 x 960 for a 1080 x 1920 screen, where the zoom
            // is centered.
            final ZoomView view = new ZoomView(this, this, width / 2, height / 2);
            setContentView(view);

            handler = new Handler();

            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    /*
                     * Mode 1: ZOOM IN Mode 2: ZOOM OUT
                     */
                    int mode = -1;
                    // Later checks overwrite earlier ones. If both zoom in and zoom out are
                    // missing, the zoom-out code is the one reported, and -1 is sent if neither is
                    // missing.
                    if (!view.isZoomIn())
                        mode = ReturnCodes.VALUE_ZOOM_IN_FAILED;
                    if (!view.isZoomOut())
                        mode = ReturnCodes.VALUE_ZOOM_OUT_FAILED;
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT,
                            mode, "int");
                }
            };

            handler.postDelayed(timeoutRunnable, timeoutZoom * 1000);

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * SWIPE GESTURE TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */
    private void runSwipeTest() {
        // Called outside the try, so a failure here reaches onCreate's catch, which ends the
        // activity in the same way.
        initView("DISPLAY_GESTURE_SWIPE_TEST_NAME", "DISPLAY_GESTURE_SWIPE_INSTRUCTION");

        try {
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                // Unlike the other tests here, the swipe test has no separate timeout field and
                // uses the inherited timeout.
                if (bundle.containsKey("timeout")) {
                    timeout = (int) bundle.getDouble("timeout");
                    XLog.d("timeoutSwipe passed as param: " + timeout);
                } else {
                    timeout = Default.DISPLAY_GESTURE_SWIPE_TIMEOUT;
                    XLog.d("Using default timeoutSwipe: " + timeout);
                }

                if (bundle.containsKey("testTitle")) {
                    this.tvTestName.setText(bundle.getString("testTitle"));
                }

                if (bundle.containsKey("testInstruction")) {
                    this.tvInstruction[0].setText(bundle.getString("testInstruction"));
                }
            } else {
                XLog.d("No params passed to runSwipeTest(). Bundle is null");
            }

            // Styles the labels after any bundle overrides, so custom text gets the same layout.
            tvTestName.setTextSize(35);
            tvTestName.setPadding(40, 0, 40, 40);
            tvInstruction[0].setPadding(40, 0, 40, 40);
            
            // An empty 40 sp label used as a spacer between the instruction and the history list.
            TextView tv = BuildViewHelper.createTextView(this, "", Gravity.CENTER, 40, Color.WHITE);
            background.addView(tv);
            
            // History list inside a ScrollView, filled newest-first by onSwipe.
            scrollLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL,
                    Color.DKGRAY, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            scrollView = BuildViewHelper.createScrollView(this, Color.DKGRAY);
            scrollView.addView(scrollLayout);
            background.addView(scrollView);
            
            // Four blank rows so the list starts at its steady size. onSwipe inserts one row and
            // drops the oldest, keeping four.
            for (int i = 0; i < 4; i++) {
                TextView _tv = new TextView(this);
                _tv.setText("");
                _tv.setTextColor(Color.WHITE);
                _tv.setGravity(Gravity.CENTER);
                _tv.setTextSize(15);
                scrollLayout.addView(_tv);
            }

            // Fed from dispatchTouchEvent. It calls back into onSwipe, and onDoubleTap is left
            // empty.
            detector = new SimpleGestureFilter(this, this);

            handler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Later checks overwrite earlier ones, so the code reported is for the last
                    // missing direction in the order up, right, down, left. For example, with up
                    // and left missing, the left code is sent, and -1 is sent if none is missing.
                    int mode = -1;
                    if (!up)
                        mode = ReturnCodes.VALUE_SWIPE_UP_FAILED;
                    if (!right)
                        mode = ReturnCodes.VALUE_SWIPE_RIGHT_FAILED;
                    if (!down)
                        mode = ReturnCodes.VALUE_SWIPE_DOWN_FAILED;
                    if (!left)
                        mode = ReturnCodes.VALUE_SWIPE_LEFT_FAILED;
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT,
                            mode, "int");
                }
            };

            handler.postDelayed(timeoutRunnable, timeout * 1000);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * Runs before normal dispatch, so swipes over any child view still reach the gesture detector.
     * detector exists only in the swipe test, so every other test skips it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        if (testName.equals(TestNameEnum.DISPLAY_GESTURE_SWIPE.getTestName())) {
            this.detector.onTouchEvent(me);
        }
        // The event still goes to the views, so handing it to the detector does not consume it.
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onSwipe(int direction) {
        try {

            // Returns early for any other test, because scrollLayout and background are only set
            // up for the swipe layout.
            if (!testName.equals(TestNameEnum.DISPLAY_GESTURE_SWIPE.getTestName()))
                return;

            String str = "";

            // 1: up, 2: down, 3: left, 4: right
            switch (direction) {
                case SimpleGestureFilter.SWIPE_RIGHT:
                    str = LocalizedStrings.getString(language, "DISPLAY_GESTURE_SWIPE_RIGHT_TEXT");
                    // The direction flag is not set here. checkSwipeDone sets it 200 ms later,
                    // after the background flash.
                    checkSwipeDone(background, RIGHT);
                    break;
                case SimpleGestureFilter.SWIPE_LEFT:
                    str = LocalizedStrings.getString(language, "DISPLAY_GESTURE_SWIPE_LEFT_TEXT");
                    checkSwipeDone(background, LEFT);
                    break;
                case SimpleGestureFilter.SWIPE_DOWN:
                    str = LocalizedStrings.getString(language, "DISPLAY_GESTURE_SWIPE_DOWN_TEXT");
                    checkSwipeDone(background, DOWN);
                    break;
                case SimpleGestureFilter.SWIPE_UP:
                    str = LocalizedStrings.getString(language, "DISPLAY_GESTURE_SWIPE_UP_TEXT");
                    checkSwipeDone(background, UP);
                    break;
                default:
                    // An unrecognized direction sets no flag but still adds a "Default" line to
                    // the history.
                    str = "Default";
                    break;
            }

            XLog.d(str);
            
            TextView tv = BuildViewHelper.createTextView(this, str, Gravity.CENTER, 15, Color.GREEN);
            // The same newest-on-top list handling as the air test: the new row turns green, the
            // previous one white, and the list is trimmed back to four rows.
            scrollLayout.addView(tv,0);
            
            int currentItems = scrollLayout.getChildCount();
            if (currentItems > 1)
                ((TextView) scrollLayout.getChildAt(1)).setTextColor(Color.WHITE);
            
            if (currentItems > 4) {
                scrollLayout.removeViewAt(currentItems - 1);
            }
            
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * Flashes the screen black, then after 200 ms restores dark grey, records the direction, and
     * passes once all four are recorded. Several quick swipes each queue their own restore, and
     * every one of them runs.
     */
    private void checkSwipeDone(final LinearLayout mainLayoutBackground, final int direction) {
        // Both the root layout and the history list turn black, so the whole screen flashes.
        mainLayoutBackground.setBackgroundColor(Color.BLACK);
        scrollLayout.setBackgroundColor(Color.BLACK);
        swipeRunnable = new Runnable() {

            @Override
            public void run() {
                mainLayoutBackground.setBackgroundColor(Color.DKGRAY);
                scrollLayout.setBackgroundColor(Color.DKGRAY);

                // Flags only ever go from false to true, so a repeated direction changes nothing.
                if (direction == LEFT)
                    left = true;
                if (direction == UP)
                    up = true;
                if (direction == RIGHT)
                    right = true;
                if (direction == DOWN)
                    down = true;

                // Cancels the timeout before reporting, so the pass is not followed by a timeout
                // failure.
                if (left && right && up && down) {
                    if (timeoutRunnable != null)
                        handler.removeCallbacks(timeoutRunnable);
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                }
            }
        };
        // The flash lasts 200 ms, on swipeHandler and not the shared handler.
        swipeHandler.postDelayed(swipeRunnable, 200);

    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * MULTITOUCH TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */
    private void runMultitouchTest() {
        try {
            // requestWindowFeature runs before the setContentView below, as the window requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Filled below only when a bundle is present; without one, the entry stays null.
            testInstruction = new String[1];

            testNameText = LocalizedStrings.getString(language, "DISPLAY_MULTITOUCH_TEST_NAME");

            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                XLog.d("keySet: " + bundle.keySet());
                if (bundle.containsKey("minTouchPoints")) {
                    minTouchPoints = (int) bundle.getDouble("minTouchPoints");
                    XLog.d("minTouchPoints: " + minTouchPoints);
                } else {
                    XLog.d("Using default minTouchPoints: " + minTouchPoints);
                }
                if (bundle.containsKey("timeout")) {
                    timeout = (int) bundle.getDouble("timeout");
                    XLog.d("timeout: " + timeout);
                } else {
                    timeout = Default.DISPLAY_MULTITOUCH_TIMEOUT;
                    XLog.d("Using default timeout: " + timeout);
                }
                if (bundle.containsKey("testTitle")) {
                    this.testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    // An override instruction may contain a %d, which String.format fills with
                    // minTouchPoints. For example, "Touch %d points" with 5 becomes "Touch 5
                    // points". Text without %d is used as given.
                    String part = "%d";
                    String instructionParam = bundle.getString("testInstruction");
                    if (instructionParam.contains(part)) {
                        this.testInstruction[0] = String.format(instructionParam, minTouchPoints);
                    } else {
                        this.testInstruction[0] = instructionParam;
                    }
                    XLog.d("testInstruction: " + testInstruction[0]);
                } else {
                    // The default localized instruction is always formatted with minTouchPoints.
                    this.testInstruction[0] = String.format(LocalizedStrings.getString(language,
                            "DISPLAY_MULTITOUCH_INSTRUCTION"), minTouchPoints);
                    XLog.d("Using default testInstruction: " + testInstruction[0]);
                }
            } else {
                XLog.d("No parameters passed to function.");
            }

            handler = new Handler();
            // The view receives this activity. setNumberOfDetectedTouchpoints and
            // getMinTouchPoints are the public ways to reach this test's state.
            setContentView(new MultitouchView(this, this));

            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Removes the inherited time-left runnable so it stops once the result is
                    // decided.
                    if (handler != null) {
                        if (getTimeLeftRunnable() != null) {
                            handler.removeCallbacks((getTimeLeftRunnable()));
                        }
                    }
                    // At timeout, reaching the minimum is a pass, not a failure. On failure, the
                    // number of detected points is sent as an int value.
                    boolean passed = numberOfDetectedTouchpoints >= minTouchPoints;
                    if (passed) {
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                    } else {
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL,
                                ReturnCodes.REASON_TIMEOUT, numberOfDetectedTouchpoints, "int");
                    }

                }

            };

            handler.postDelayed(timeoutRunnable, timeout * 1000);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * Read-only access to the threshold parsed from the bundle or Default.
     */
    public int getMinTouchPoints() {
        return minTouchPoints;
    }

    public int getNumberOfDetectedTouchpoints() {
        return numberOfDetectedTouchpoints;
    }

    /**
     * The only place numberOfDetectedTouchpoints is written. Its last value is what the timeout
     * runnable and onBackPressed compare against minTouchPoints.
     */
    public void setNumberOfDetectedTouchpoints(int numberOfDetectedTouchpoints) {
        this.numberOfDetectedTouchpoints = numberOfDetectedTouchpoints;
    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * BACKLIGHT TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */
    private void runBacklightTest() {
        // Reports the backlight check as cancelled with the not-implemented reason, without
        // building any screen.
        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_IMPLEMENTED,
                null, null);
    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * DIMMING TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */

    private void runDimmingTest() {
        // Called outside the try block, as in runSwipeTest.
        initView("DISPLAY_DIMMING_TEST_NAME", "DISPLAY_DIMMING_INSTRUCTION");
        try {
            // Set default values
            dimmingCycles = Default.DISPLAY_DIMMING_CYCLES;
            currentCycle = 0;
            // Reset here so onPause restores manual if onResume never read the real mode.
            brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;

            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);

                if (bundle.containsKey("cycles")) {
                    // Each cycle is later doubled, so 4 cycles mean 8 brightness changes.
                    dimmingCycles = (int) bundle.getDouble("cycles");
                    XLog.d("Cycles param: " + dimmingCycles);
                } else {
                    XLog.d("Using default cycles: " + dimmingCycles);
                }

                if (bundle.containsKey("testTitle")) {
                    this.tvTestName.setText(bundle.getString("testTitle"));
                }

                if (bundle.containsKey("testInstruction")) {
                    this.tvInstruction[0].setText(bundle.getString("testInstruction"));
                }
            } else {
                XLog.d("No params passed to runDimmingTest(). Bundle is null");
            }

            /*
             * Each cycle is two toggles: dim the screen, then back to full brightness
             */

            dimmingCycles = dimmingCycles * 2;

            // Fresh handler, which also runs the brightness toggles. onPause removes only
            // timeoutRunnable from it, never runnableDimmingToggle.
            handler = new Handler();

            runnableDimmingToggle = new Runnable() {
                @Override
                public void run() {
                    // Toggle brightness - move ON to OFF and vice-versa
                    currentStateOff = !currentStateOff;
                    toggleScreenBrightness(currentStateOff);

                    // currentCycle has already been incremented by toggleScreenBrightness. With 8
                    // toggles, runs 1 to 7 reschedule and run 8 reports the result. That means 8
                    // brightness changes spaced 3300 ms apart, ending at full brightness.
                    // currentStateOff starts false, so the first change dims the screen.
                    if (currentCycle < dimmingCycles) {
                        // Repeat until all toggles are done
                        handler.postDelayed(runnableDimmingToggle, 3300);
                    } else {
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
                    }
                }
            };

            // The first change runs as soon as the main looper reaches it, with no initial delay.
            handler.post(runnableDimmingToggle);
        } catch (Exception e) {
            XLog.d("Exception in runDimmingTest");
            XLog.e(this, e);
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * Sets a window-level brightness override: 0.01 for off, 1.0 for full. This affects only this
     * window, not the system setting. Any exception is logged, and then currentCycle may not have
     * advanced for that call.
     */
    private void toggleScreenBrightness(boolean off) {
        try {

            // The window's current attributes are changed in place and then applied with
            // setAttributes below.
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            XLog.d(" [Dimming test] Current brightness: " + lp.screenBrightness);

            if (off) {
                // 0.01 keeps the screen barely lit rather than at 0.
                lp.screenBrightness = 0.01f;
                XLog.d("[LCD BRIGHTNESS] 0.01");
            } else {
                lp.screenBrightness = 1;
                XLog.d("[LCD BRIGHTNESS] 1.0");
            }
            // Counted before setAttributes, so a failure in setAttributes still counts as a
            // toggle.
            currentCycle++;
            this.getWindow().setAttributes(lp);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * DISPLAY INFO TEST
     * **************************************************************************************************************
     * **************************************************************************************************************
     */
    private void getDisplayInfo() {
        // Fills the seven metric fields that the touch, zoom and info tests use. On failure it
        // ends the activity, and the fields keep their previous values, which default to 0.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            // Reads the default display's metrics for this window manager into the DisplayMetrics
            // object.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            density = metrics.density;
            densityDpi = metrics.densityDpi;
            scaledDensity = metrics.scaledDensity;
            xdpi = metrics.xdpi;
            ydpi = metrics.ydpi;

            // Logged for diagnosis only; nothing else reads this string.
            String info = "\nWidth: " + width + "\nHeight: " + height + "\nDensity: " + density
                    + "\nDensityDPI: " + densityDpi + "\nScaledDensity: " + scaledDensity
                    + "\nXDPI: " + xdpi + "\nYDPI: " + ydpi;
            XLog.d("[INFO] Display metrics:");
            XLog.d(info);
        } catch (Exception e) {
            XLog.e(this, e);
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    /**
     * Sends all seven metrics at once as float values, each keyed by the lowercased test name of
     * the matching single-metric test.
     */
    private void runDisplayInfoTest() {
        getDisplayInfo();
        this.resultTest.setResult(ReturnCodes.CODE_RESULT_VALUE);
        // Width and height are cast to float so all seven values share one type.
        this.resultTest.addValue(new Value(TestNameEnum.DISPLAY_WIDTH.getTestName().toLowerCase(), "float", String.valueOf((float)width)));
        this.resultTest.addValue(new Value(TestNameEnum.DISPLAY_HEIGHT.getTestName().toLowerCase(), "float", String.valueOf((float)height)));
        this.resultTest.addValue(new Value(TestNameEnum.DISPLAY_DENSITY.getTestName().toLowerCase(), "float", String.valueOf(density)));
        this.resultTest.addValue(new Value(TestNameEnum.DISPLAY_DENSITY_DPI.getTestName().toLowerCase(), "float", String.valueOf(densityDpi)));
        this.resultTest.addValue(new Value(TestNameEnum.DISPLAY_SCALED_DENSITY.getTestName().toLowerCase(), "float", String.valueOf(scaledDensity)));
        this.resultTest.addValue(new Value(TestNameEnum.DISPLAY_XDPI.getTestName().toLowerCase(), "float", String.valueOf(xdpi)));
        this.resultTest.addValue(new Value(TestNameEnum.DISPLAY_YDPI.getTestName().toLowerCase(), "float", String.valueOf(ydpi)));
        // Reports through the inherited resultTest, not ResultHelper, so several values travel in
        // one result.
        finishAndSendResult(this.resultTest);
    }

    /**
     * Each single-metric test reads all metrics but sends just one, as a string.
     */
    private void runDisplayWidthTest() {
        getDisplayInfo();
        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null,
                String.valueOf(width), "string");
    }

    private void runDisplayHeightTest() {
        getDisplayInfo();
        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null,
                String.valueOf(height), "string");
    }

    private void runDisplayDensityTest() {
        getDisplayInfo();
        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null,
                String.valueOf(density), "string");
    }

    private void runDisplayDensityDpiTest() {
        getDisplayInfo();
        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null,
                String.valueOf(densityDpi), "string");
    }

    private void runDisplayScaledDensityTest() {
        getDisplayInfo();
        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null,
                String.valueOf(scaledDensity), "string");
    }

    private void runDisplayXdpiTest() {
        getDisplayInfo();
        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null,
                String.valueOf(xdpi), "string");
    }

    private void runDisplayYdpiTest() {
        getDisplayInfo();
        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null,
                String.valueOf(ydpi), "string");
    }

    /**
     * Stylus slot test. It passes once the stylus has been taken out and put back after the first
     * detachment callback, or fails on timeout.
     */
    private void runDetectStylusTest() {
        initView("DISPLAY_DETECT_STYLUS_TEST_NAME", "DISPLAY_DETECT_STYLUS_INSTRUCTION");

        if (bundle != null) {
            XLog.d("Bundle content: " + bundle);
            if (bundle.containsKey("timeout")) {
                timeout = (int) bundle.getDouble("timeout");
                XLog.d("timeoutDetect passed as param: " + timeout);
            } else {
                timeout = Default.DISPLAY_DETECT_STYLUS_TIMEOUT;
                XLog.d("Using default timeoutDetect: " + timeout);
            }
            if (bundle.containsKey("testTitle")) {
                this.tvTestName.setText(bundle.getString("testTitle"));
            }

            if (bundle.containsKey("testInstruction")) {
                this.tvInstruction[0].setText(bundle.getString("testInstruction"));
            }
        } else {
            XLog.d("No params passed to runDetectStylusTest(). Bundle is null");
        }

        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
            }
        };

        // The timeout is posted before the device check below, so it is already pending when the
        // cancelled response is sent on other devices.
        handler.postDelayed(timeoutRunnable, (timeout * 1000));

        // Only Samsung devices whose model begins GT-N or SM-N get the stylus listener. Every
        // other device is reported as cancelled with the sensor-not-present reason.
        String manufacturer = android.os.Build.MANUFACTURER.toUpperCase();
        // The first four characters of the upper-cased model. For example, SM-N9005 gives SM-N.
        String prefixModel = android.os.Build.MODEL.toUpperCase().substring(0, 4);
        if (!manufacturer.equalsIgnoreCase("SAMSUNG")
                || (!prefixModel.equalsIgnoreCase("GT-N") && !prefixModel.equalsIgnoreCase("SM-N"))) {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
            return;
        } else {
            mSPenEventLibrary = new SPenEventLibrary();

            mSPenEventLibrary.registerSPenDetachmentListener(this, new SPenDetachmentListener() {
                @Override
                public void onSPenDetached(boolean detached) {
                    // A false value shows the first instruction again and, after the first
                    // callback, counts as the stylus being put back.
                    if (detached == false) {
                        tvInstruction[0].setText(LocalizedStrings.getString(language,
                                "DISPLAY_DETECT_STYLUS_INSTRUCTION"));
                        if (isFirstTime) {
                            isFirstTime = false;
                        } else {
                            isTakeIn = true;
                        }
                    } else {
                        // A true value shows the second instruction and, after the first callback,
                        // counts as the stylus being taken out.
                        tvInstruction[0].setText(LocalizedStrings.getString(language,
                                "DISPLAY_DETECT_STYLUS_INSTRUCTION2"));
                        if (isFirstTime) {
                            isFirstTime = false;
                        } else {
                            isTakeOut = true;
                        }
                    }

                    // Both events must have been seen, in either order, before the timeout is
                    // cancelled and a pass is sent.
                    if (isTakeIn == true && isTakeOut == true) {
                        if (timeoutRunnable != null)
                            handler.removeCallbacks(timeoutRunnable);
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                    }
                }
            });
        }
    }

    /**
     * Hover check. The device check runs before initView here, so other devices get the cancelled
     * response without any screen being built.
     */
    private void runHoveringStylusTest() {
        String manufacturer = android.os.Build.MANUFACTURER.toUpperCase();
        String prefixModel = android.os.Build.MODEL.toUpperCase().substring(0, 4);
        if (!manufacturer.equalsIgnoreCase("SAMSUNG")
                || (!prefixModel.equalsIgnoreCase("GT-N") && !prefixModel.equalsIgnoreCase("SM-N"))) {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
            return;
        } else {

            initView("DISPLAY_HOVERING_STYLUS_TEST_NAME", "DISPLAY_HOVERING_STYLUS_INSTRUCTION");

            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                if (bundle.containsKey("timeout")) {
                    timeout = (int) bundle.getDouble("timeout");
                    XLog.d("timeout passed as param: " + timeout);
                } else {
                    timeout = Default.DISPLAY_HOVERING_STYLUS_TIMEOUT;
                    XLog.d("Using default timeout: " + timeout);
                }
                if (bundle.containsKey("testTitle")) {
                    this.tvTestName.setText(bundle.getString("testTitle"));
                }

                if (bundle.containsKey("testInstruction")) {
                    this.tvInstruction[0].setText(bundle.getString("testInstruction"));
                }
            } else {
                XLog.d("No params passed to runDetectStylusTest(). Bundle is null");
            }

            // timeoutRunnable is created here but only posted when the button is pressed.
            handler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                }
            };

            // The start button shows the second localized instruction and is added under the
            // labels.
            final Button button = BuildViewHelper.createButton(this, Gravity.CENTER, LocalizedStrings.getString(language,
                    "DISPLAY_HOVERING_STYLUS_INSTRUCTION2"), 15, Color.WHITE);
            button.setPadding(30, 10, 30, 10);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The timeout clock starts on this press, not on screen entry. The view is
                    // then swapped for HoverStylusView, which receives the activity and the
                    // inherited context.
                    handler.postDelayed(timeoutRunnable, (timeout * 1000));
                    setContentView(new HoverStylusView(activity, context));

                }
            });
            background.addView(button);
        }
    }

    /**
     * **************************************************************************************************************
     * **************************************************************************************************************
     * COMMON FUNCTIONS
     * **************************************************************************************************************
     * **************************************************************************************************************
     */

    private void initView(String testNameStringId, String testInstructionStringId) {
        // Builds the shared layout of a dark grey full-screen column holding a 30 sp title and a
        // 15 sp instruction, in that order. It also stores the localized texts in the inherited
        // testNameText and testInstruction.
        this.testNameText = LocalizedStrings.getString(language, testNameStringId);
        this.testInstruction = new String[1];
        testInstruction[0] = LocalizedStrings.getString(language, testInstructionStringId);
        // The window feature has to be requested before setContentView, which this method calls
        // last, so initView must run before any other setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // background, tvTestName and tvInstruction are replaced on each call. Callers that add
        // views or change texts must do so after initView.
        background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL,
                Color.DKGRAY, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        tvTestName = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
        tvInstruction = new TextView[1];
        tvInstruction[0] = BuildViewHelper.createTextView(this, testInstruction[0],
                Gravity.CENTER, 15, Color.WHITE);

        background.addView(tvTestName);
        background.addView(tvInstruction[0]);
        // Shows the layout. Bundle overrides that the callers apply afterwards change the texts
        // already on screen.
        setContentView(background);
    }

    /********
     * SGESTURE SDK AIR TEST
     ********/

    private void runAirTest() {
        // Air-gesture check. It builds the same history list as the swipe test and starts the
        // SgestureHand listener on Samsung devices.
        initView("DISPLAY_GESTURE_AIR_TEST_NAME", "DISPLAY_GESTURE_AIR_INSTRUCTION");
        try {
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                if (bundle.containsKey("timeout")) {
                    timeout = (int) bundle.getDouble("timeout");
                    XLog.d("timeoutAir passed as param: " + timeout);
                } else {
                    timeout = Default.DISPLAY_GESTURE_AIR_TIMEOUT;
                    XLog.d("Using default timeoutAir: " + timeout);
                }
                if (bundle.containsKey("testTitle")) {
                    this.tvTestName.setText(bundle.getString("testTitle"));
                }

                if (bundle.containsKey("testInstruction")) {
                    this.tvInstruction[0].setText(bundle.getString("testInstruction"));
                }
            } else {
                XLog.d("No params passed to runSwipeTest(). Bundle is null");
            }

            TextView tv = BuildViewHelper.createTextView(this, "", Gravity.CENTER, 40, Color.WHITE);
            background.addView(tv);

            scrollLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL,
                    Color.DKGRAY, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            scrollView = BuildViewHelper.createScrollView(this, Color.DKGRAY);
            scrollView.addView(scrollLayout);
            background.addView(scrollView);

            // Four blank rows so the change listener's insert-and-trim keeps the list at four
            // rows.
            for (int i = 0; i < 4; i++) {
                TextView _tv = new TextView(this);
                scrollLayout.addView(_tv);
            }

            // The device-maker check ignores case. Other devices get a failure with the
            // not-Samsung reason, not a cancellation as in the stylus tests.
            if (!Build.MANUFACTURER.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("SAMSUNG")) {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL,
                        ReturnCodes.REASON_NOT_SAMSUNG, null, null);
            } else {
                boolean gestureEnable = initialize();
                if (gestureEnable) {
                    // The hand listener is bound to the main looper, so changeListener runs on the
                    // UI thread and can add views.
                    mGestureHand = new SgestureHand(Looper.getMainLooper(),
                            mGesture);
                    // Mode 0 is passed as given to SgestureHand.start.
                    int mode = 0;
                    mGestureHand
                            .start(mode, changeListener);
                }
            }
            // The handler and timeout are set up on every path, including the non-Samsung and
            // failed-initialize ones.
            handler = new Handler();

            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Stops the hand listener before reporting, so no further gesture callbacks
                    // arrive. Stopping one that is already stopped is caught and logged.
                    try {
                        if (mGestureHand != null) {
                            mGestureHand.stop();
                        }
                    } catch (Exception e) {
                        XLog.e(context, "Already stopped : " + e.getMessage());
                    }
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT,
                            null, null);
                }
            };

            handler.postDelayed(timeoutRunnable, timeout * 1000);

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Undoes what the detect-stylus and LED tests registered or acquired. Each step runs only if
     * its object was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSPenEventLibrary != null) {
            mSPenEventLibrary.unregisterSPenDetachmentListener(this);
        }
        // The LED blinker's wake lock and keyguard lock are held until the LED test ends.
        if (ledBlinker != null) {
            ledBlinker.release();
        }
    }

    /**
     * Per-test resume work. Any exception is logged and does not end the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (testName.equals(TestNameEnum.DISPLAY_DIMMING.getTestName())) {
                XLog.d(" Dimming onResume: inside changing settings");
                try {
                    // Saves the current system brightness mode, then forces manual mode, so the
                    // window brightness overrides are not changed by the automatic setting during
                    // the dimming test.
                    brightnessMode = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE);
                    // Writing system settings needs the write-settings permission. Without it, the
                    // exception is only logged and the mode stays as it was.
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                } catch (Exception e) {
                    e.printStackTrace();
                    XLog.d("Exception: " + e.getMessage());
                }
            } else if (testName.equals(TestNameEnum.DISPLAY_LED_LIGHT.getTestName())) {
                // False on the first resume after onCreate. It becomes true once LedBlinker calls
                // setHasLedTestRun, so only a later resume finishes the test.
                if (hasLedTestRun) {
                    XLog.d(this, "================ onResume amd hasLedTestRun = true");
                    resultTest.setResult(ReturnCodes.CODE_RESULT_ASK_USER);
                    // Sends the expected sequence with the ask-user result, so it can be compared
                    // with what the user saw.
                    resultTest.addValue(new Value("led_sequence", "int", String.valueOf(randomLedSequence)));
                    finishAndSendResult(resultTest);
                } else {
                    XLog.d(this, "================ onResume amd hasLedTestRun = false");
                }
            } else if (testName.equals(TestNameEnum.DISPLAY_LED_LIGHT_IN_CHARGE.getTestName())) {
                // The first resume only arms the flag. The next resume, after the user has left
                // and returned, sends the ask-user result.
                if (hasLedInChargeTestRun) {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
                } else {
                    hasLedInChargeTestRun = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("Exception: " + e.getMessage());
        }
    }

    /**
     * Cancels the pending timeout for every test. onResume does not post it again, so after a
     * pause the timeout no longer ends the test.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            XLog.d(this, "onPause");
            if (handler != null) {
                if (timeoutRunnable != null)
                    handler.removeCallbacks(timeoutRunnable);
            }

            if (testName.equals(TestNameEnum.DISPLAY_DIMMING.getTestName())) {
                try {
                    XLog.d(" Dimming onPause: inside changing settings");
                    // Writes back the mode saved in onResume, or manual if it could not be read.
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (testName.equals(TestNameEnum.DISPLAY_MULTITOUCH.getTestName())) {
                // Multitouch also stops the inherited time-left runnable.
                if (handler != null) {
                    if (getTimeLeftRunnable() != null) {
                        handler.removeCallbacks((getTimeLeftRunnable()));
                    }
                }
            } else if (testName.equals(TestNameEnum.DISPLAY_DEAD_PIXELS.getTestName())) {
                if (handler != null) {
                    // The dead pixels cycle is stopped here and not restarted on resume.
                    if (runnableDeadPixels != null)
                        handler.removeCallbacks(runnableDeadPixels);
                }
            } else if (testName.equals(TestNameEnum.DISPLAY_LED_LIGHT.getTestName())) {
                // isRunning makes the blinker start only on the first pause. The sequence runs
                // while the activity is in the background, and onResume collects the result
                // afterward.
                if (!isRunning) {
                    isRunning = true;

                    XLog.e(context, "Sequence to find : " + randomLedSequence);

                    ledBlinker = new LedBlinker(this);
                    ledBlinker.execute(randomLedSequence);
                }
            } else if (testName.equals(TestNameEnum.DISPLAY_GESTURE_AIR.getTestName())) {
                try {
                    // mGestureHand may be null on non-Samsung devices. The resulting exception is
                    // caught and only logged.
                    mGestureHand.stop();
                } catch (Exception e) {
                    XLog.e(context, "Already stopped : " + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("Exception: " + e.getMessage());
        }
    }

    /**
     * Cancels the timeout first, so a back press can never be followed by a timeout result.
     */
    @Override
    public void onBackPressed() {
        if (handler != null) {
            if (timeoutRunnable != null)
                handler.removeCallbacks(timeoutRunnable);
        }

        // A back press counts as a pass in the multitouch test when enough points were already
        // detected.
        if (testName.equals(TestNameEnum.DISPLAY_MULTITOUCH.getTestName())) {
            boolean passed = numberOfDetectedTouchpoints >= minTouchPoints;
            if (passed) {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
            } else {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
            }
        } else if (testName.equals(TestNameEnum.DISPLAY_GESTURE_SWIPE.getTestName())) {
            // Only the swipe test also calls super.onBackPressed after reporting the failure.
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
            super.onBackPressed();
        } else if (testName.equals(TestNameEnum.DISPLAY_GESTURE_AIR.getTestName())) {
            try {
                mGestureHand.stop();
            } catch (Exception e) {
                XLog.e(context, "Already stopped : " + e.getMessage());
            }

            // Stops gesture delivery before reporting, as the timeout path does.
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
        }
    }

    /**
     * LedBlinker calls this once its color sequence has run. The LED result in onResume is sent
     * only once this flag is true.
     */
    public void setHasLedTestRun(boolean hasLedTestRun) {
        this.hasLedTestRun = hasLedTestRun;
    }

    /**
     * Palette used for the dead pixels defaults. Each constant wraps the matching
     * android.graphics.Color int.
     */
    private enum COLORS {
        WHITE(Color.WHITE), BLACK(Color.BLACK), RED(Color.RED), GREEN(Color.GREEN), BLUE(
                Color.BLUE);

        private final int mValue;

        COLORS(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Returns the constant's declared name, such as RED.
         */
        public String getName() {
            return name();
        }

        /**
         * The ARGB int stored in the colors array and set as the background color.
         */
        public int getValue() {
            return this.mValue;
        }
    }
}
