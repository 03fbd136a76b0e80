/*
 * Runs one battery check per launch, picked in onCreate by matching testName against TestNameEnum
 * names, and reports the outcome through ResultHelper.sendResponse. The snapshot checks each read
 * a fresh BatteryInfo, may take min, max or timeout limits from bundle, and answer at once with a
 * value, pass, warning or failure. The charging checks build a full-screen layout instead. They
 * hand the instruction view and two radio buttons to a BatteryChargingReceiver that listens for
 * ACTION_BATTERY_CHANGED, and they arm a delayed failure. onPause and onResume take that receiver
 * down and put it back through chargingReceiverPaused. The usage-history check opens the system
 * power summary and passes once it returns.
 */
package com.norrotor.healthcheck.activity.tests.battery;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.activity.tests.battery.broadcastreceiver.BatteryChargingReceiver;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

public class BatteryActivityTest extends AbstractActivity {
	/**
	 * Mode values handed to BatteryChargingReceiver. They are this class's own numbering, separate
	 * from the BatteryManager BATTERY_PLUGGED_* values (AC 1, USB 2, wireless 4), so the two must
	 * not be mixed.
	 */
	public final static int USB = 0;
	public final static int AC = 1;
	public final static int WIRELESS = 2;

	/**
	 * Request code for the power usage summary screen, matched again in onActivityResult.
	 */
	private final static int BATTERY_USAGE_REQUEST = 666;

	/**
	 * Defaults for the pass limits; each run method may overwrite them from bundle before
	 * comparing.
	 */
	private int minVoltage = Default.BATTERY_VOLTAGE_MIN;
	private int maxVoltage = Default.BATTERY_VOLTATE_MAX;
	private int minLevel = Default.BATTERY_LEVEL_MIN;
	private double maxTemperature = Default.BATTERY_TEMPERATURE_MAX;

	/**
	 * In seconds; it becomes milliseconds only when the timeout is posted.
	 */
	private int timeout = Default.BATTERY_CHARGING_TEST_TIMEOUT;

	private BatteryChargingReceiver batteryChargingReceiver;
	/**
	 * Set in onPause when a charging receiver exists, so that onResume registers it again and then
	 * clears the flag.
	 */
	private boolean chargingReceiverPaused = false;
	private TextView tvTestTitle, tvInstruction;
	private LinearLayout background;
	private RadioButton rbConnected, rbDisconnected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// Each name leads to exactly one check. The *_VALUE variants reuse the same method
			// with returnOnlyValue set, so they report the reading without judging it.
			if (TestNameEnum.BATTERY_VOLTAGE.getTestName().equals(testName)) {
				runBatteryVoltageTest(false);
			} else if (TestNameEnum.BATTERY_VOLTAGE_VALUE.getTestName().equals(testName)) {
				runBatteryVoltageTest(true);
			} else if (TestNameEnum.BATTERY_TECHNOLOGY.getTestName().equals(testName)) {
				runBatteryTechnologyTest();
			} else if (TestNameEnum.BATTERY_HEALTH.getTestName().equals(testName)) {
				runBatteryHealthTest();
			} else if (TestNameEnum.BATTERY_LEVEL.getTestName().equals(testName)) {
				runBatteryLevelTest(false);
			} else if (TestNameEnum.BATTERY_LEVEL_VALUE.getTestName().equals(testName)) {
				runBatteryLevelTest(true);
			} else if (TestNameEnum.BATTERY_TEMPERATURE.getTestName().equals(testName)) {
				runBatteryTemperatureTest(false);
			} else if (TestNameEnum.BATTERY_TEMPERATURE_VALUE.getTestName().equals(testName)) {
				runBatteryTemperatureTest(true);
			} else if (TestNameEnum.BATTERY_CHARGING_SOURCE.getTestName().equals(testName)) {
				runBatteryChargingSourceTest();
			} else if (TestNameEnum.BATTERY_AC_DETECTION_TEST.getTestName().equals(testName)) {
				runAcDetectionTest();
			} else if (TestNameEnum.BATTERY_USB_DETECTION_TEST.getTestName().equals(testName)) {
				runUsbDetectionTest();
			} else if (TestNameEnum.BATTERY_WIRELESS_DETECTION_TEST.getTestName().equals(testName)) {
				runWirelessDetectionTest();
			} else if (TestNameEnum.BATTERY_USAGE_HISTORY.getTestName().equals(testName)) {
				// No check runs here; the answer is sent from onActivityResult when the summary
				// screen closes.
				startActivityForResult(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), BATTERY_USAGE_REQUEST);
			} 
			else if (TestNameEnum.BATTERY_CHARGING_USB_TEST.getTestName().equals(testName)
							|| TestNameEnum.BATTERY_CHARGING_TEST.getTestName().equals(testName)) {
				// The generic charging test name shares USB mode and the USB texts with the
				// USB-specific test.
				runBatteryChargingTestQCAppOnly(USB, "BATTERY_CHARGING_USB_TEST_NAME",
						new String[] { "BATTERY_CHARGING_USB_TEXT_CONNECT",
								"BATTERY_CHARGING_USB_TEXT_DISCONNECT",
								"BATTERY_CHARGING_USB_RADIO_CONNECT_TEXT",
								"BATTERY_CHARGING_USB_RADIO_DISCONNECT_TEXT" });
			} else if (TestNameEnum.BATTERY_CHARGING_AC_TEST.getTestName().equals(testName)) {
				runBatteryChargingTestQCAppOnly(AC, "BATTERY_CHARGING_AC_TEST_NAME",
						new String[] { "BATTERY_CHARGING_AC_TEXT_CONNECT",
								"BATTERY_CHARGING_AC_TEXT_DISCONNECT",
								"BATTERY_CHARGING_AC_RADIO_CONNECT_TEXT",
								"BATTERY_CHARGING_AC_RADIO_DISCONNECT_TEXT" });
			} else if (TestNameEnum.BATTERY_CHARGING_WIRELESS_TEST.getTestName().equals(testName)) {
				runBatteryChargingTestQCAppOnly(WIRELESS, "BATTERY_CHARGING_WIRELESS_TEST_NAME",
						new String[] { "BATTERY_CHARGING_WIRELESS_TEXT_CONNECT",
								"BATTERY_CHARGING_WIRELESS_TEXT_DISCONNECT",
								"BATTERY_CHARGING_WIRELESS_RADIO_CONNECT_TEXT",
								"BATTERY_CHARGING_WIRELESS_RADIO_DISCONNECT_TEXT" });
			} 
			else {
				// Any unrecognised name ends the activity as cancelled, with the not-implemented
				// reason.
				Helper.abortOrFailActivity(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_IMPLEMENTED);
			}
		} catch (Exception e) {
			// Any exception thrown by a check lands here and is reported through
			// Helper.finishAndReportException.
			XLog.d("Exception in BatteryActivityTest.onCreate(): " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}

	}

	private void runBatteryVoltageTest(boolean returnOnlyValue) {
		// minVoltage < voltage < maxVoltage
		int voltage = new BatteryInfo(this).getVoltage();
		if (bundle != null) {
			XLog.d("Bundle content: " + bundle);
			if (bundle.containsKey("min")) {
				// Bundle limits are read as doubles and truncated toward zero, so a min of 3500.9
				// becomes 3500.
				minVoltage = (int) bundle.getDouble("min");
			}
			if (bundle.containsKey("max")) {
				maxVoltage = (int) bundle.getDouble("max");
			}
			XLog.d("minVoltage passed as param: " + minVoltage);
			XLog.d("maxVoltage passed as param: " + maxVoltage);

		} else {
			XLog.d("No parameters passed to battery voltage test");
		}
		// Both bounds are exclusive: with min 3500 and max 4300, a reading of exactly 4300 mV
		// falls outside the range.
		boolean isInsideRange = (voltage > minVoltage && voltage < maxVoltage);
		XLog.d("Voltage: " + voltage + " [min: " + minVoltage + " max: " + maxVoltage + "]");

		if (returnOnlyValue) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, voltage + "mV",
					"string");
		} else if (isInsideRange) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, voltage + "mV",
					"string");
		} else {
			// Reaching this branch means the reading is outside the range, so voltage >=
			// maxVoltage picks too high; 4300 against max 4300 gives TOO_HIGH, and 3500 against
			// min 3500 gives TOO_LOW.
			boolean tooHigh = voltage >= maxVoltage;
			final int test = tooHigh ? ReturnCodes.REASON_BATTERY_VOLTAGE_TOO_HIGH
					: ReturnCodes.REASON_BATTERY_VOLTAGE_TOO_LOW;
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_WARNING, test, voltage + "mV",
					"string");
		}
	}

	private void runBatteryTechnologyTest() {
		String technology = new BatteryInfo(this).getTechnology();
		ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, technology,
				"string");
	}

	private void runBatteryHealthTest() {
		int health = new BatteryInfo(this).getHealth();

		if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
		} else {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, health, null, null);
		}
	}

	private void runBatteryLevelTest(boolean returnOnlyValue) {
		// minLevel <= level
		int level = new BatteryInfo(this).getLevel();
		if (bundle != null) {
			if (bundle.containsKey("min")) {
				// The bound is inclusive: with min 20, a level of 20 passes and 19 gives the
				// too-low warning.
				minLevel = (int) bundle.getDouble("min");
			}
		} else {
			XLog.d("No parameters passed to battery voltage test. Bundle is null.");
		}
		XLog.d("minLevel param: " + minLevel);
		boolean isSuccess = (level >= minLevel);

		XLog.d("Level: " + level + " [min: " + minLevel + "]");

		if (returnOnlyValue) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, level + "%",
					"string");
		} else if (isSuccess) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, level + "%",
					"string");
		} else {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_WARNING,
					ReturnCodes.REASON_BATTERY_LEVEL_TOO_LOW, level + "%",
					"string");

		}
	}

	private void runBatteryTemperatureTest(boolean returnOnlyValue) {
		// temperature <= maxTemperature (Celsius)
		double temperature = new BatteryInfo(this).getTemperature();
		if (bundle != null) {
			XLog.d("Bundle content: " + bundle);
			if (bundle.containsKey("max")) {
				maxTemperature = bundle.getDouble("max");
			}
		} else {
			XLog.d("No parameters passed to battery voltage test. Bundle is null.");
		}
		XLog.d("maxTemperature param : " + maxTemperature);
		// The range is checked before rounding, so the reported value may differ slightly from the
		// one compared. Rounding keeps three decimals.
		boolean isInsideRange = (temperature <= maxTemperature);

		// Multiplying by 1000, rounding and dividing keeps three decimals, so binary noise such as
		// 28.700000000000003 is reported as 28.7.
		temperature = Math.round(temperature * 1000) / 1000d;
		XLog.d("Temperature: " + temperature + " [max: " + maxTemperature
				+ "]");

		if (returnOnlyValue) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, temperature
					+ "\u00B0C", "string");
		} else if (isInsideRange) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, temperature + "\u00B0C",
					"string");
		} else {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_WARNING,
					ReturnCodes.REASON_BATTERY_TEMPERATURE_TOO_HIGH, temperature
							+ "\u00B0C", "string");
		}
	}

	private void runBatteryChargingSourceTest() {
		Integer chargingSource = new BatteryInfo(this).getChargingSource();
        // A null source means BatteryInfo found the battery neither charging nor full, so a
        // plugged charger with another status also yields this failure.
        if (null == chargingSource) {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL,
                    ReturnCodes.REASON_NO_CHARGER_DETECTED, null, null);
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, chargingSource,
                    "int");
        }
	}

	private void runAcDetectionTest() {
		Integer chargingSource = new BatteryInfo(this).getChargingSource();
        // The null test must come first: comparing the Integer to an int constant unboxes it,
        // which would throw on null.
        if ((chargingSource != null) && (chargingSource == BatteryManager.BATTERY_PLUGGED_AC)) {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL,
                    ReturnCodes.REASON_AC_CHARGER_NOT_DETECTED, null, null);
        }
	}

	private void runUsbDetectionTest() {
		Integer chargingSource = new BatteryInfo(this).getChargingSource();
        if ((chargingSource != null) && (chargingSource == BatteryManager.BATTERY_PLUGGED_USB)) {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL,
                    ReturnCodes.REASON_USB_CHARGER_NOT_DETECTED, null, null);
        }
	}

	private void runWirelessDetectionTest() {
		// BATTERY_PLUGGED_WIRELESS exists only from API 17 (Jelly Bean MR1); older devices get a
		// cancelled result instead of a failure.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Integer chargingSource = new BatteryInfo(this).getChargingSource();
            if ((chargingSource != null) && (chargingSource == BatteryManager.BATTERY_PLUGGED_WIRELESS)) {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
            } else {
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL,
                        ReturnCodes.REASON_WIRELESS_CHARGER_NOT_DETECTED, null, null);
            }
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED,
                    ReturnCodes.REASON_SDK_UNSUPPORTED, null, null);
        }
	}

	/**
	 * The views are built here rather than in onCreate's caller, so requestWindowFeature must stay
	 * before setContentView or the platform throws. The receiver registered below is unregistered
	 * in onPause and registered again in onResume.
	 */
	private void runBatteryChargingTestQCAppOnly(int mode, String nameText,
			String[] instructions) {
		try {

			// Titles and instructions start from localized defaults in four slots: connect text,
			// disconnect text, connected radio label and disconnected radio label.
			testNameText = LocalizedStrings.getString(language,
					nameText);
			testInstruction = new String[4];
			testInstruction[0] = LocalizedStrings.getString(language,
					instructions[0]);
			testInstruction[1] = LocalizedStrings.getString(language,
					instructions[1]);
			testInstruction[2] = LocalizedStrings.getString(language,
					instructions[2]);
			testInstruction[3] = LocalizedStrings.getString(language,
					instructions[3]);

			if (bundle != null) {
				XLog.d("Bundle content: " + bundle);

				if (bundle.containsKey("timeout")) {
					timeout = (int) bundle.getDouble("timeout");
					XLog.d("timeout passed as param is: " + timeout);
				} else {
					XLog.d("Using default timeout: " + timeout);
				}
				if (bundle.containsKey("testTitle")) {
					testNameText = bundle.getString("testTitle");
					XLog.d("testNameText param: " + testNameText);
				} else {
					XLog.d("Using default testNameText: " + testNameText);
				}
				if (bundle.containsKey("testInstruction")) {
					String test = bundle.getString("testInstruction");
					// A colon-separated value replaces the slots in order. For example, "Plug
					// in::Yes" fills slot 0 with "Plug in", leaves slot 1 at its default because
					// its piece is empty, and fills slot 2 with "Yes".
					if (test.contains(":")) {
						String[] res = test.split(":");
						// Pieces after the fourth are ignored, since the array has only four
						// slots.
						int stop = res.length > 4 ? 4 : res.length;
						for (int i = 0; i < stop; i++) {
							if (res[i].length() > 0) {
								testInstruction[i] = res[i];
							}
						}
					} else {
						// Without a colon, the whole value replaces only the first instruction.
						testInstruction[0] = test;
					}
				} else {
					XLog.d("Using default testInstruction: "
							+ testInstruction[0]);
				}

			} else {
				XLog.d("runBatteryChargingTestQCAppOnly bundle param is null!");
			}

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL,
					Gravity.CENTER, 0xFF444444, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

			tvTestTitle = BuildViewHelper.createTextView(this, testNameText + "\n\n",
					Gravity.CENTER, Default.BATTERY_CHARGING_TEST_TITLE_FONT, Color.WHITE);
			// Only the connect text is shown at first; the receiver gets tvInstruction so that it
			// can change the text later.
			tvInstruction = BuildViewHelper.createTextView(this, testInstruction[0],
					Gravity.CENTER, Default.BATTERY_CHARGING_TEST_INSTRUCTION_FONT, Color.WHITE);
			LinearLayout boxRadios = BuildViewHelper.createLinearLayout(this,
					LinearLayout.VERTICAL, Gravity.CENTER_HORIZONTAL, 0xFF444444,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			background.addView(tvTestTitle);
			background.addView(tvInstruction);
			background.addView(boxRadios);
			setContentView(background);

			rbConnected = BuildViewHelper.createRadioButton(this, "\t" + testInstruction[2],
					Default.BATTERY_CHARGING_TEST_RADIO_BUTTON_FONT, Color.WHITE, 10, false);
			rbDisconnected = BuildViewHelper.createRadioButton(this, "\t" + testInstruction[3],
					Default.BATTERY_CHARGING_TEST_RADIO_BUTTON_FONT, Color.WHITE, 20, false);

			boxRadios.addView(rbConnected);
			boxRadios.addView(rbDisconnected);

			// The receiver gets the mode together with the views it updates; registering it for
			// the sticky broadcast delivers the current battery state straight away.
			batteryChargingReceiver = new BatteryChargingReceiver(this, mode,
					tvInstruction, rbConnected, rbDisconnected);
			registerReceiver(batteryChargingReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));

			handler = new Handler();
			timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					ResultHelper.sendResponse((BatteryActivityTest) context,
							ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
				}
			};
			// The timeout is converted to milliseconds here: 30 seconds becomes 30000. The posted
			// failure fires unless onBackPressed removes it first.
			handler.postDelayed(timeoutRunnable, (timeout * 1000));

		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Only the four charging test names registered a receiver, so only those unregister
			// one here. Exceptions are logged and not reported, so pausing never ends the test.
			if (testName.equals(
					TestNameEnum.BATTERY_CHARGING_TEST.getTestName())) {
				unregisterReceiver(batteryChargingReceiver);
			} else if (testName.equals(
					TestNameEnum.BATTERY_CHARGING_USB_TEST.getTestName())) {
				unregisterReceiver(batteryChargingReceiver);
			} else if (testName.equals(
					TestNameEnum.BATTERY_CHARGING_AC_TEST.getTestName())) {
				unregisterReceiver(batteryChargingReceiver);
			} else if (testName.equals(
					TestNameEnum.BATTERY_CHARGING_WIRELESS_TEST.getTestName())) {
				unregisterReceiver(batteryChargingReceiver);
			}
			chargingReceiverPaused = batteryChargingReceiver != null;
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows the registration in runBatteryChargingTestQCAppOnly; later ones
		// register again what onPause unregistered, and the sticky broadcast brings the current state.
		if (chargingReceiverPaused) {
			registerReceiver(batteryChargingReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			chargingReceiverPaused = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any return from the summary screen counts as a pass, whatever resultCode it carries.
		if (requestCode == BATTERY_USAGE_REQUEST) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
		}
	}

	@Override
	public void onBackPressed() {
		// Removing the pending timeout stops it from sending a second failure after this one.
		if ((handler != null) && (timeoutRunnable != null)) {
			handler.removeCallbacks(timeoutRunnable);
		}
		ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
	}

}
