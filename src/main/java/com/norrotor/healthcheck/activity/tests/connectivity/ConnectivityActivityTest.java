/*
 * Runs one device connectivity check per launch. onCreate picks the check by matching the
 * inherited testName against TestNameEnum names; the checks cover wifi, bluetooth, NFC, cellular
 * signal and network type, mobile data, SMS, live calls, MCC/MNC and a download speed test. Each
 * run method reads optional values from the inherited bundle and builds a title-and-instruction
 * screen. It then either reports at once through ResultHelper or starts asynchronous work (tasks,
 * broadcast receivers, a phone-state listener, Handler timeouts) whose callbacks report later.
 * Several checks send the user to another screen, and the lifecycle overrides carry them on:
 * onRestart reports or resumes after the user comes back, onResume and onPause switch
 * signal-strength listening and NFC foreground dispatch on and off, and onStop drops the NFC
 * timeout and, for the bluetooth scan, switches bluetooth off.
 */
package com.norrotor.healthcheck.activity.tests.connectivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.activity.tests.connectivity.info.AirplaneModeState;
import com.norrotor.healthcheck.activity.tests.connectivity.info.BluetoothStateTest;
import com.norrotor.healthcheck.activity.tests.connectivity.info.DataPresence;
import com.norrotor.healthcheck.activity.tests.connectivity.info.MccMncReader;
import com.norrotor.healthcheck.activity.tests.connectivity.info.NetworkConnectivityInfo;
import com.norrotor.healthcheck.activity.tests.connectivity.info.NfcEnabled;
import com.norrotor.healthcheck.activity.tests.connectivity.info.NfcPresence;
import com.norrotor.healthcheck.activity.tests.connectivity.info.PhoneTypeInfo;
import com.norrotor.healthcheck.activity.tests.connectivity.info.SmsInfo;
import com.norrotor.healthcheck.activity.tests.connectivity.info.WifiStateTest;
import com.norrotor.healthcheck.activity.tests.connectivity.listener.SignalStrengthListener;
import com.norrotor.healthcheck.activity.tests.connectivity.task.CheckOnline;
import com.norrotor.healthcheck.activity.tests.connectivity.task.DownloadTask;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.RootUtils;
import com.norrotor.healthcheck.utils.XLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works with fields inherited from AbstractActivity (testName, bundle, language, context,
 * activity, handler, timeout, resultTest, contentResolver and commandReceiver) alongside its own.
 * onCreate runs exactly one check per instance, so the field groups below that belong to other
 * checks keep their initial values.
 */
public class ConnectivityActivityTest extends AbstractActivity
{
	/*********************************** WIFI ******************************************/
	private WifiManager wifiManager = null;
	/*********************************** NETWORK ***************************************/
	private TelephonyManager telephonyManager = null;
    /**
     * Call-state listener for the live call check. It is created in runLiveCallTest and detached
     * in finishAndSendResult when listenerRegistered is set.
     */
    private PhoneStateListener mPhoneListener;
	private ProgressDialog mProgressDialog;
	/**
	 * Created in onCreate for both signal-strength checks, with this activity passed in. onResume
	 * registers it for signal-strength updates and onPause removes it, so it has to exist before
	 * the first onResume runs.
	 */
	private SignalStrengthListener signalStrengthListener = null;
	/**
	 * Latest stored reading, 0 until setSignalStrengthValue is called. The delayed check in
	 * runNetworkSignalStrength overwrites it with the dBm figure when the unit is "dbm", so after
	 * that check it no longer holds the raw value.
	 */
	private int signalStrengthValue = 0;
	/**
	 * Forms an inclusive range together with maxSignalStrength: a reading equal to either bound
	 * counts as in range. Both bounds come from the "min" and "max" bundle values, truncated to
	 * int, and are compared in whatever unit is chosen.
	 */
	private int minSignalStrength = Default.CONNECTIVITY_SSI_MIN;
	private int maxSignalStrength = Default.CONNECTIVITY_SSI_MAX;
	/**
	 * Null until the delayed signal check runs. It then becomes true for a usable reading and
	 * false for the unknown markers 99 and 85.
	 */
	private Boolean signalStrengthResultAvailable = null;
	/**
	 * After parameter reading this holds "dbm", "asu" or the default unit; any other "unit" value
	 * is replaced.
	 */
	private String signalStrengthUnit = Default.CONNECTIVITY_SSI_DEFAULT_UNIT;
	
	
	/************************************ LIVECALL *************************************/
    private TelephonyManager telephony;
	/**
	 * Set once the call-state listener is attached, so finishAndSendResult detaches it only when
	 * it really was attached.
	 */
	private boolean listenerRegistered = false;
	/**
	 * Counts IDLE callbacks so that a call is measured only on the IDLE that follows OFFHOOK.
	 * Trace: attaching the listener may report IDLE (count 1, ignored), going off hook resets it
	 * to 1, and hanging up reports IDLE again (count 2), which triggers the duration check.
	 */
	private int idleCounter = 0;
	/**
	 * Start and end of the measured call, taken from System.nanoTime. That value only means
	 * something as a difference between two readings, never as a time of day.
	 */
	private long callStart = 0;
	private long callEnd = 0;
	private long minCalltime = Default.CONNECTIVITY_MIN_CALL_TIME; // test passes if receiving call is at least minCalltime in seconds
	
	/************************************* BLUETOOTH ***********************************/
	private ArrayList<String> deviceInfoList = new ArrayList<String>();
	/**
	 * Default bluetooth adapter. It is null on devices without bluetooth, and in that case the
	 * scan check fails straight away.
	 */
	private BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Layout to which found device names are appended as they arrive, under the title and
	 * instruction.
	 */
	private LinearLayout bluetoothLayout;
	/**
	 * One receiver instance, reused for every registration made by registerBluetoothReceiver and
	 * unregistered in onStop.
	 */
	private BluetoothReceiver bluetoothReceiver;
	private ArrayAdapter<String> adapter;
	private ListView lvBluetooth;
	/**
	 * Guards the automatic re-enable on STATE_OFF, so it happens at most once per activity
	 * instance.
	 */
	private boolean bluetoothHasRun = false;
	/**
	 * Scan window in seconds. A "timeout" parameter can raise it, but parameter reading never lets
	 * it fall below the default.
	 */
	private int bluetoothTimeout = Default.CONNECTIVITY_BLUETOOTH_SCAN_TIMEOUT;	//seconds
	/**
	 * Incremented for every named device found. It is only read by the pass check in
	 * BluetoothReceiver.
	 */
	private int currentBluetoothCount = 0;
	/**
	 * Makes sure the scan timeout is posted once, however many broadcasts arrive and however often
	 * the receiver is registered.
	 */
	private boolean bluetoothTimeoutRunnableStarted = false;
	private Runnable bluetoothTimeoutRunnable;
	/**
	 * True while bluetooth is being switched on through the system settings screen. While it is
	 * set, onRestart starts discovery and registers the receiver, and onStop leaves bluetooth and
	 * the receiver alone.
	 */
	private boolean openSettings = false;
	
	/********************************** NFC ********************************************/
    private NfcAdapter nfcAdapter = null;
    /**
     * Foreground dispatch filters and tech lists. executeNfcTest builds them and onResume hands
     * them to enableForegroundDispatch.
     */
    private IntentFilter filters[];
    private String[][] techLists;
    /**
     * Seconds to wait for a tag before the NFC check fails with a timeout. It can be replaced by
     * the "timeout" parameter, truncated to int.
     */
    private int nfcTimeout = Default.CONNECTIVITY_NFC_TIMEOUT;		//seconds
    /**
     * Pending NFC timeout. It is removed when a tag arrives, when the activity stops and on the
     * NFC error paths, so that no second result follows.
     */
    private Runnable nfcTimeoutRunnable;
    private LinearLayout nfcLayout;
    private TextView nfcInstruction;
    private TextView nfcTag;
    /**
     * Set when the NFC feature is declared and an adapter is obtained.
     */
    private boolean nfcPresent = false;
    private final static int NFC_SETTINGS_REQUEST = 100;
	
	/********************************** MOBILE DATA ************************************/
	private boolean isDataTestDone = false;
	
	/*********************************** LAUNCH PAGE ***********************************/
	private Integer wifiLoadUrlTimeout = Default.CONNECTIVITY_WIFI_LOAD_URL_TIMEOUT; //in seconds
	/**
	 * URL that the wifi, data and load-url checks check or open. The "testUrl" parameter replaces
	 * it when the key is present and non-null.
	 */
	private String testUrl = Default.CONNECTIVITY_TEST_URL;
	/**
	 * Set in onCreate before the wifi checks run. true makes parseWifiScanResults report the
	 * detected network names, and false makes it report a plain pass.
	 */
	private boolean returnWifiList = false;
	/**
	 * Scan timeout used by the detected-networks check when no "timeout" parameter is given.
	 */
	private Integer wifiScanTimeout = Default.CONNECTIVITY_WIFI_SCAN_TIMEOUT;
	
	/*********************************** WIFI PAGE LOAD ********************************/
	private int pageLoadTimeout = wifiLoadUrlTimeout; //in seconds, the load-url default
	/**
	 * Set once the page has finished loading. Its presence tells the timeout runnable that a pass
	 * is already on its way.
	 */
	private Runnable pageLoadedRunnable;
	private Runnable pageLoadedTimeoutRunnable;
	
	/************************************ Activity request codes ***********************/
	private final static int CALL_REQUEST = 1000;
	
	/************************************ SMS ******************************************/
	private PendingIntent pendingIntent, pendingIntentSent, pendingIntentDelivered;
	/**
	 * SMS_SENT and SMS_DELIVERED are private action names matched by the receivers registered in
	 * runSMSTest, while SMS_RECEIVED is the platform action for incoming messages. smsBody is both
	 * the text sent and the text an incoming message must equal exactly.
	 */
	private String phoneNumber = "", smsBody = "Test SMS", SMS_SENT = "SMS_SENT", SMS_DELIVERED = "SMS_DELIVERED",
		SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Seconds allowed for both sending and receiving before the SMS check fails. It can be
	 * replaced by the "timeout" parameter.
	 */
	private int smsTimeout = Default.CONNECTIVITY_SMS_TIMEOUT;
	/**
	 * Both flags must be true before the pass is scheduled. They can become true in either order,
	 * and each receiver checks both.
	 */
	private boolean smsSent = false, smsReceived = false;
	private Runnable smsTimeoutRunnable;
	
	/************************************ SPEED TEST ***********************************/
	private double speed;
	/**
	 * Wall-clock time in milliseconds at the start of runSpeedTest, passed to DownloadTask.
	 */
	private long startTime;
	
	
	/****************************** Wifi connection variables **************************************/
	private int timer = Default.CONNECTIVITY_TIMER_LOAD_URL;
	/**
	 * Network name to join, matched case-sensitively against scan results. An empty pwd configures
	 * the network as open.
	 */
	private String ssid = "";
	private String pwd = "";
	/**
	 * Registered by connectWifiNetwork. It unregisters itself after the first results for the
	 * load-url check, and onPause unregisters it for the wifi-on check.
	 */
	private WifiScanReceiver wifiScanReceiver;
	/**
	 * Set once a scan result carries the requested SSID. Nothing resets it, so it stays set for
	 * the rest of the activity.
	 */
	private boolean ssidFound = false;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		try {
			// Compares the incoming name with each check's name in turn. The first match runs its
			// method and onCreate then ends; a name matching none reaches the final else, which
			// cancels the run as not implemented.
			if(TestNameEnum.CONNECTIVITY_WIFI_STATE.getTestName().equals(testName)) {
				runWifiStateTest();
			} else if (TestNameEnum.CONNECTIVITY_WIFI_LOAD_URL.getTestName().equals(testName)) {
				returnWifiList = false;
				runWifiLoadUrl();
			} else if (TestNameEnum.CONNECTIVITY_WIFI_DETECTED_NETWORKS_LIST.getTestName().equals(testName)) {
				// parseWifiScanResults reads this flag to report the list of detected names
				// instead of a plain pass. That is why it is set before the run method starts.
				returnWifiList = true;
				runWifiDetectedNetworks();
			} else if (TestNameEnum.CONNECTIVITY_WIFI_TEST_QCAPP_ONLY.getTestName().equals(testName)) {
				runWifiTestQcAppOnly();
			}

				else if (TestNameEnum.CONNECTIVITY_WIFI_ON.getTestName().equals(testName)) {
				// Wifi on joins the network named by the "ssid" parameter, while wifi off switches
				// wifi off and passes straight away.
				runStartWifi();
			}  else if (TestNameEnum.CONNECTIVITY_WIFI_OFF.getTestName().equals(testName)) {
					runStopWifi(true);



				} else if (TestNameEnum.CONNECTIVITY_BLUETOOTH_STATE.getTestName().equals(testName)) {
				runBluetoothStateTest();
			} else if (TestNameEnum.CONNECTIVITY_BLUETOOTH_TEST.getTestName().equals(testName)) {
				runBluetoothScanTest();
			} else if(TestNameEnum.CONNECTIVITY_NFC_PRESENCE.getTestName().equals(testName)) {
				runNfcPresenceTest();
			} else if(TestNameEnum.CONNECTIVITY_NFC_STATE.getTestName().equals(testName)) {
				runNfcStateTest();
			} else if(TestNameEnum.CONNECTIVITY_NFC_TEST.getTestName().equals(testName)) {
				runNfcTest();
			} else if(TestNameEnum.CONNECTIVITY_PHONE_TYPE.getTestName().equals(testName)) {
				runPhoneTypeTest();
			} else if(TestNameEnum.CONNECTIVITY_NETWORK_SSI.getTestName().equals(testName)) {
				XLog.d("1");
				// Both signal-strength variants create the listener and the telephony manager
				// here. onResume, which runs after onCreate, starts listening with them, and
				// onPause stops it.
				signalStrengthListener = new SignalStrengthListener(this);
                telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			    // false judges the reading against the min/max range. The value variant below
			    // passes true to report the reading itself.
			    runNetworkSignalStrength(false);
			} else if(TestNameEnum.CONNECTIVITY_NETWORK_SSI_VALUE.getTestName().equals(testName)) {
				XLog.d("1");
				signalStrengthListener = new SignalStrengthListener(this);
                telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				runNetworkSignalStrength(true);
			} else if(TestNameEnum.CONNECTIVITY_NETWORK_TYPE.getTestName().equals(testName)) {
				runMobileNetworkType();
			} else if(TestNameEnum.CONNECTIVITY_DATA_CONNECTION_PRESENT.getTestName().equals(testName)) {
				runDataConnectionPresentTest();
			} else if(TestNameEnum.CONNECTIVITY_DATA_CONNECTION_STATE.getTestName().equals(testName)) {
				runDataConnectionStateTest();
			} else if(TestNameEnum.CONNECTIVITY_DATA_ACTIVITY_STATE.getTestName().equals(testName)) {
				runDataActivityStateTest();
			} else if(TestNameEnum.CONNECTIVITY_DATA_LOAD_URL.getTestName().equals(testName)) {
				runDataLoadUrl();
			} else if(TestNameEnum.CONNECTIVITY_DATA_ON.getTestName().equals(testName)) {
				runData(true);
			} else if(TestNameEnum.CONNECTIVITY_DATA_OFF.getTestName().equals(testName)) {
				runData(false);
			} else if(TestNameEnum.CONNECTIVITY_SMS_TEST.getTestName().equals(testName)) {
				runSMSTest();
			} else if(TestNameEnum.CONNECTIVITY_GET_SMS_SENT_COUNT.getTestName().equals(testName)) {
				runGetSmsCount(true);
			} else if(TestNameEnum.CONNECTIVITY_GET_SMS_RECEIVED_COUNT.getTestName().equals(testName)) {
				runGetSmsCount(false);
			} else if(TestNameEnum.CONNECTIVITY_GET_SMS_LAST_SENT_DATE.getTestName().equals(testName)) {
				runGetSmsDate(true);
			} else if(TestNameEnum.CONNECTIVITY_GET_SMS_LAST_RECEIVED_DATE.getTestName().equals(testName)) {
				runGetSmsDate(false);
			} else if(TestNameEnum.CONNECTIVITY_LIVECALL_TEST.getTestName().equals(testName)) {
		       	runLiveCallTest();
			}  else if(TestNameEnum.CONNECTIVITY_IS_AIRPLANE_MODE_ON.getTestName().equals(testName)) {
			    // Both airplane-mode names lead to the same check.
			    runAirplaneModeState();
			}  else if(TestNameEnum.CONNECTIVITY_AIRPLANE_MODE_STATE.getTestName().equals(testName)) {
			    runAirplaneModeState();
			} else if(TestNameEnum.CONNECTIVITY_MCC.getTestName().equals(testName)) {
				getMCC();
			} else if(TestNameEnum.CONNECTIVITY_MNC.getTestName().equals(testName)) {
				getMNC();
			} else if(TestNameEnum.CONNECTIVITY_SPEED_TEST_WIFI.getTestName().equals(testName)) {
				runSpeedTest();
			}  else {
				// Reached when testName matches none of the names above, including when it is
				// empty.
				Helper.abortOrFailActivity(this,ReturnCodes.CODE_RESULT_CANCELLED,ReturnCodes.REASON_TEST_NOT_IMPLEMENTED);
			}

		} catch (Exception e) {
			XLog.d("Exception in ConnectivityActivityTest.onCreate(): " + e.getMessage());
			e.printStackTrace();
			// Any exception thrown while a check is being set up ends the run here as an exception
			// report. Callbacks that run later have handlers of their own.
			Helper.finishAndReportException(this,e);
		}
    }

    /**
     * Turns wifi off if it is on. runData calls it with sendResult false to switch wifi off
     * without sending a response, so the data check can still report later.
     */
    private void runStopWifi(boolean sendResult) {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(false);

        // The pass does not wait for wifi to actually go off, since setWifiEnabled only requests
        // the change.
        if (sendResult)
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null,null);
    }

    /**
     * Builds the same screen as the load-url check but reads no title, instruction or URL
     * parameters. The connection parameters are still read later by connectWifiNetwork.
     */
    private void runStartWifi(){

        testNameText = LocalizedStrings.getString(language, "CONNECTIVITY_WIFI_TEST_TEST_NAME");
        this.testInstruction = new String[1];
        this.testInstruction[0] = LocalizedStrings.getString(language, "CONNECTIVITY_WIFI_TEST_INSTRUCTION");
        // requestWindowFeature has to be called before setContentView, which is why each
        // screen-building method calls it ahead of its layout code.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout verticalLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY, params);
        TextView tvTestName = BuildViewHelper.createTextView(context,this.testNameText, Gravity.CENTER, 30, Color.WHITE);
        TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

        verticalLayout.addView(tvTestName);
        verticalLayout.addView(tvInstruction);

        setContentView(verticalLayout);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // With wifi off, it joins the network from the parameters, and the scan receiver sends the
        // pass for this check. With wifi already on, CheckOnline checks testUrl on the current
        // connection.
        if (!wifiManager.isWifiEnabled()) {
            connectWifiNetwork();
        } else {
            new CheckOnline(ConnectivityActivityTest.this, testName).execute(new String[]{testUrl});
        }

    }

    private void runWifiStateTest() {
		// Hands the check to WifiStateTest, passing this activity in both constructor arguments.
		// This method sends no response of its own.
		new WifiStateTest(this, this).execute();
	}

	/**
     * Starts the wifi load url test.
     * Connects to the requested network if wifi is off, otherwise checks the test url is reachable.
     */
    private void runWifiLoadUrl()
    {
    	// Bundle values replace the localized title and instruction and the test URL. "timeout"
    	// falls back to wifiLoadUrlTimeout whenever the key is absent.
    	try {
    		/******** <make test parametrable> ********/
    		this.testNameText = LocalizedStrings.getString(this.language, "CONNECTIVITY_WIFI_TEST_TEST_NAME");
    		this.testInstruction = new String[1];
    		this.testInstruction[0] = LocalizedStrings.getString(this.language, "CONNECTIVITY_WIFI_TEST_INSTRUCTION");
    		/********</make test parametrable> ********/
    		
    		if(this.bundle != null) {
    			XLog.d("Bundle content: " + this.bundle.keySet());
    			if(this.bundle.containsKey("testUrl") && this.bundle.getString("testUrl") != null) {
    				testUrl = this.bundle.getString("testUrl");
    				XLog.d("URL: " + testUrl);
    			}
    			if(this.bundle.containsKey("timeout")) {
    				// Numeric parameters arrive as doubles and are truncated, so 7.9 becomes 7
    				// seconds. Bundle.getDouble gives 0.0 when the key holds another type, which
    				// leaves a timeout of 0.
    				this.timeout = (int)(bundle.getDouble("timeout"));
    				XLog.d(" Wifi scan timeout: " + timeout + " seconds.") ;			
    			} else {
    				timeout = wifiLoadUrlTimeout;
    				XLog.d("Using default wifi timeout: " + timeout);
    			}

	        	if(this.bundle.containsKey("testTitle")) {
	        		this.testNameText = this.bundle.getString("testTitle");
	        		XLog.d("testNameText: " + this.testNameText);
	        	} else {
	        		XLog.d("Using default testNameText: " + this.testNameText);
	        	}
	        	
	        	if(this.bundle.containsKey("testInstruction")) {
	        		this.testInstruction[0] = this.bundle.getString("testInstruction");
	        		XLog.d("testInstruction: " + this.testInstruction[0]);
	        	} else {
	        		XLog.d("Using default testInstruction: " + this.testInstruction[0]);
	        	}
    		}
    		
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			LinearLayout verticalLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY, params);
			TextView tvTestName = BuildViewHelper.createTextView(context,this.testNameText, Gravity.CENTER, 30, Color.WHITE);
			TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

			verticalLayout.addView(tvTestName);
			verticalLayout.addView(tvInstruction);

			setContentView(verticalLayout);

	        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

	        if (!wifiManager.isWifiEnabled()){//we start with the wifi turned off
                connectWifiNetwork();
            } else {
	            // With wifi already on, no network is joined. CheckOnline checks testUrl over the
	            // current connection instead.
	            new CheckOnline(ConnectivityActivityTest.this, testName).execute(new String[] { testUrl });
	        }


		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this,e);
		}
    }

    /**
     * Reads ssid, password and timer, enables wifi and starts a scan; WifiScanReceiver does the
     * joining once results arrive. With a bundle that lacks a non-null "ssid", the check fails
     * with REASON_NO_SSID before wifi is touched. With no bundle at all, it carries on with the
     * empty ssid.
     */
    public void connectWifiNetwork(){

        //check if SSID is provided
        if(this.bundle != null) {
            if (bundle.containsKey("ssid") && bundle.getString("ssid") != null) {
                ssid = bundle.getString("ssid");
                XLog.d("ssid: " + ssid);
                if(this.bundle.containsKey("password")) {
                    // Without a "password" key, pwd stays empty and the network is configured as
                    // open.
                    pwd = bundle.getString("password");
                    XLog.d(" Wifi password provided");
                } else {
                    XLog.d("No password to use");
                }
                if(this.bundle.containsKey("timer")) {
                    // Truncated like the other numeric parameters, so 12.5 becomes 12 seconds
                    // before the page is opened.
                    this.timer = (int)(bundle.getDouble("timer"));
                    XLog.d(" Wifi scan timeout: " + timer + " seconds.") ;
                } else {
                    XLog.d("Using default wifi timer: " + timer);
                }
            } else {
                XLog.d("No ssid to connect");
                // Returning here stops the method before wifi is enabled or a receiver registered,
                // so no scan is started for this run.
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_NO_SSID, null, null);
                return;
            }
        }

        //disconnect from current network and enable wifi
        wifiManager = (WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Disconnects from the current network, then asks for wifi to be on. Both calls return
        // before the change completes, and the scan started below waits for it through its
        // broadcast.
        wifiManager.disconnect();
        wifiManager.setWifiEnabled(true);

        //reg wifiscanreceiver

        wifiScanReceiver = new WifiScanReceiver();
        // The receiver is registered before startScan, so the results broadcast from this scan
        // cannot arrive while nothing is listening.
        registerReceiver(wifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();
    }
    /**
     * Opens testUrl in whichever app handles ACTION_VIEW. When the user comes back, onRestart asks
     * the user for the load-url verdict.
     */
    public void openWebPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(testUrl));
        startActivity(intent);

    }

    // Connects to the requested SSID once scan results are available
    private class WifiScanReceiver extends BroadcastReceiver {
        /**
         * Runs on each scan-results broadcast while registered. It builds a configuration for the
         * requested network, then walks the results; a match adds the configuration, enables it
         * with the other networks disabled, and reconnects.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)){
                XLog.e(context, "Scan receiver");

                // create a configuration object for the wireless connection
                WifiConfiguration conf = new WifiConfiguration();
                // WifiConfiguration expects the SSID and key wrapped in double quotes. For
                // example, an ssid of Lab is stored as "Lab" with the quote characters included.
                conf.SSID = String.format("\"%s\"", ssid);
                if (!pwd.isEmpty()) {
                    conf.preSharedKey = String.format("\"%s\"", pwd);
                } else {
                    // No Password!
                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                }

                // check if desired SSID is present
                final List<ScanResult> scanResults = wifiManager.getScanResults();
                // Scan results hold SSIDs without quotes, so each one is compared with the raw
                // ssid, with case taken into account.
                for (ScanResult result : scanResults) {
                    if (result.SSID != null)
                        if (result.SSID.equals(ssid)) { //ssid has to be case sensitive

                            // if SSID is present, add it to the list of configured wireless networks
                            ssidFound = true;
                            // addNetwork returns the id of the new network, or -1 when it fails,
                            // and enableNetwork then uses that id.
                            int netID = wifiManager.addNetwork(conf);

                            // enable and connect to desired network
                            wifiManager.enableNetwork(netID, true);
                            wifiManager.reconnect();
                        }

                    // Checked after every result. For the load-url check, the first match
                    // schedules openWebPage timer seconds later (a timer of 10 gives 10000 ms) and
                    // ends the loop; for other checks the loop runs to the end.
                    if (ssidFound&& (testName.equals(TestNameEnum.CONNECTIVITY_WIFI_LOAD_URL.getTestName()))) {
                        new Handler().postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                openWebPage();
                            }
                        }, timer * 1000);
                        break;
                    }
                }

                // For the wifi-on check, a pass is sent as soon as scan results arrive, whether or
                // not the SSID was among them. The receiver stays registered until onPause.
                if (testName.equals(TestNameEnum.CONNECTIVITY_WIFI_ON.getTestName()))
		    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null,null);

                // The load-url check fails here when no result carried the SSID. When the SSID was
                // found, the verdict comes later from onRestart, after the page has been opened.
                if ((testName.equals(TestNameEnum.CONNECTIVITY_WIFI_LOAD_URL.getTestName()))&& (ssidFound == false)) {
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_NO_WIFI_NETWORKS_DETECTED, null,null);
                }
                // The load-url test needs one scan: later ones must not join and open the page again.
                if (testName.equals(TestNameEnum.CONNECTIVITY_WIFI_LOAD_URL.getTestName()))
                    unregisterReceiver(this);
                return;
            }
        }

    }

    /**
     * Requested outside the try and before any layout is set, as requestWindowFeature requires.
     */
    private void runWifiDetectedNetworks() {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	try {
    		
    		/******** <make test parametrable> ********/
    		this.testNameText = LocalizedStrings.getString(this.language, "CONNECTIVITY_WIFI_TEST_TEST_NAME");
    		this.testInstruction = new String[1];
    		this.testInstruction[0] = LocalizedStrings.getString(this.language, "CONNECTIVITY_WIFI_TEST_INSTRUCTION");
    		/********</make test parametrable> ********/
    		
    		if(this.bundle != null) {
    			XLog.d("Bundle content: " + this.bundle);
    			if(this.bundle.containsKey("timeout")) {
    				// Truncated like the other numeric parameters. Without the key, the timeout is
    				// wifiScanTimeout.
    				this.timeout = (int)(bundle.getDouble("timeout"));
    				XLog.d(" Wifi scan timeout: " + timeout + " seconds.") ;			
    			} else {
    				timeout = wifiScanTimeout;
    				XLog.d("Using default wifi timeout: " + timeout);
    			}
    			
	        	if(this.bundle.containsKey("testTitle")) {
	        		this.testNameText = this.bundle.getString("testTitle");
	        		XLog.d("testNameText: " + this.testNameText);
	        	} else {
	        		XLog.d("Using default testNameText: " + this.testNameText);
	        	}
	        	
	        	if(this.bundle.containsKey("testInstruction")) {
	        		this.testInstruction[0] = this.bundle.getString("testInstruction");
	        		XLog.d("testInstruction: " + this.testInstruction[0]);
	        	} else {
	        		XLog.d("Using default testInstruction: " + this.testInstruction[0]);
	        	}
    		} 
    		
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			LinearLayout verticalLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY, params);
			TextView tvTestName = BuildViewHelper.createTextView(context,this.testNameText, Gravity.CENTER, 30, Color.WHITE);
			TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

			verticalLayout.addView(tvTestName);
			verticalLayout.addView(tvInstruction);

			setContentView(verticalLayout);

	        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

	        // With wifi off there are no fresh results, so wifi is enabled and a one-shot receiver
	        // waits for the next scan. With wifi on, the results WifiManager already holds are
	        // parsed straight away.
	        if (!wifiManager.isWifiEnabled()){//we start with the wifi turned off
	            XLog.d("Wifi disabled...enabling for scanning networks...");
	            wifiManager.setWifiEnabled(true);
                // The response is built once the scan started here has delivered its results.
                registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Unregisters before parsing, so a later scan broadcast cannot produce a
                        // second response.
                        unregisterReceiver(this);
                        parseWifiScanResults(true);
                    }
                }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                wifiManager.startScan();
	        } else {
	        	XLog.d("Wifi enabled. Parsing last scan results");
	        	parseWifiScanResults(true);
	        }
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this,e);
		}
    }
    
    /**
     * Loads a page in a WebView over wifi and passes 2.5 s after it finishes loading, or fails
     * when pageLoadTimeout runs out first. Meanwhile bluetooth is switched off, and an unknown
     * wifi state raises an alert while the timer keeps running.
     */
    private void runWifiTestQcAppOnly() {
        try {
            /********** Get params ********/
            String url = "http://www.google.com";
            if(this.bundle != null) {
                XLog.d("Bundle content: " + this.bundle);
                if(this.bundle.containsKey("timeout")) {
                    // Truncated to whole seconds and used as the page-load timer below.
                    this.pageLoadTimeout = (int)(this.bundle.getDouble("timeout"));
                    XLog.d("timeout passed as param: " + this.pageLoadTimeout);
                } else {
                    XLog.d("Using default timeout: " + this.pageLoadTimeout);
                }
                if(this.bundle.containsKey("url")) {
                    url = this.bundle.getString("url");
                    XLog.d("url passed as param: " + url);
                } else {
                    XLog.d("Using default url: " + "http://www.google.com");
                }
                if(this.bundle.containsKey("retry")) {
                    int retry = (int)(this.bundle.getDouble("retry"));
                    XLog.d("retry passed as param: " + retry);
                } else {
                    XLog.d("Using default retry: " + 2);
                }
            } else {
                XLog.d("No parameters passed to wifi test test");
            }
            /********** Get params ********/

            this.testNameText = LocalizedStrings.getString(this.language, "CONNECTIVITY_WIFI_TEST_TEST_NAME");
            // Index 0 is shown on the screen, and index 1 is the toast text once the page has
            // loaded.
            this.testInstruction = new String[2];
            this.testInstruction[0] = LocalizedStrings.getString(this.language, "CONNECTIVITY_WIFI_TEST_INSTRUCTION");
            this.testInstruction[1] = LocalizedStrings.getString(this.language, "CONNECTIVITY_WIFI_TEST_SUCCESS");

            LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            LinearLayout verticalLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY, params);
            TextView tvTestName = BuildViewHelper.createTextView(context,this.testNameText, Gravity.CENTER, 30, Color.WHITE);
            TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

            verticalLayout.addView(tvTestName);
            verticalLayout.addView(tvInstruction);

            // Replaces the inherited handler. The pass and the timeout are both posted on it, so
            // removeCallbacks on this handler can cancel either one.
            this.handler = new Handler();
            // The title layout sits inside the WebView as a placeholder. onPageFinished removes
            // it, which uncovers the loaded page.
            final WebView webView = new WebView(context);
            webView.addView(verticalLayout);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String loadedUrl) {
                    webView.removeAllViews();
                    Toast.makeText(context, testInstruction[1], Toast.LENGTH_LONG).show();
                    XLog.d(" PAGE LOADED SUCCESSFULLY");
                    pageLoadedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if(handler != null && pageLoadedTimeoutRunnable != null) {
                                handler.removeCallbacks(pageLoadedTimeoutRunnable);
                            }
                            ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                        }
                    };
                    handler.postDelayed(pageLoadedRunnable, 2500);
                }
            });
            setContentView(webView);

            // Bluetooth is switched off during the wifi test
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if(defaultAdapter != null && defaultAdapter.isEnabled()) {
                defaultAdapter.disable();
            }

            // WIFI_STATE_UNKNOWN shows an alert. The failure is sent only when the user cancels
            // the dialog, and the page-load timeout keeps running while the dialog is open.
            if(((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getWifiState() == WifiManager.WIFI_STATE_UNKNOWN) {
                new AlertDialog.Builder(this).setMessage("Wifi Error !!!")
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_WIFI_STATE_UNKNOWN, null, null);
                    }
                }).show();
            }

            /***** Timer ******/
            this.pageLoadedTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if(handler != null) {
                        if(pageLoadedRunnable != null) {
                            handler.removeCallbacks(pageLoadedTimeoutRunnable);
                        } else {
                            ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                        }
                    }
                }
            };
            // pageLoadTimeout comes from the "timeout" key; without that key it keeps the load-url
            // default of 5 seconds.
            this.handler.postDelayed(this.pageLoadedTimeoutRunnable, this.pageLoadTimeout * 1000);

            // Load the page only when connected through wifi
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The page loads only when the active network is wifi and connected. On mobile data or
            // with no connection nothing loads, and the timeout reports the failure.
            if (connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI
                    && connectivityManager.getActiveNetworkInfo().isConnected()) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            XLog.d("Exception in wifi test: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this,e);
        }
    }

    /**
     * Run test to check bluetooth
     */
    private void runBluetoothStateTest() {
    	// Hands the check to BluetoothStateTest, passing this activity in both constructor
    	// arguments.
    	new BluetoothStateTest(this,this).execute();
    }

    /**
     * Turns bluetooth on if needed, runs discovery and passes on the first named device found; it
     * fails when bluetoothTimeout runs out with none. How discovery is reached depends on the
     * adapter state and on one device model that goes through the settings screen.
     */
    private void runBluetoothScanTest() {

		try {

            // Starts from an empty list, so the size check in the timeout counts only this run's
            // entries.
            if(this.deviceInfoList != null) {
            	this.deviceInfoList.clear();
            } else {
            	this.deviceInfoList = new ArrayList<String>();
            }
             
    		/******** <make test parametrable> ********/
    		this.testNameText = LocalizedStrings.getString(this.language, "CONNECTIVITY_BLUETOOTH_TEST_NAME");
    		this.testInstruction = new String[1];
    		this.testInstruction[0] = LocalizedStrings.getString(this.language, "CONNECTIVITY_BLUETOOTH_INSTRUCTION");
    		/********</make test parametrable> ********/
			//START PARAMATER HANDLING
			if(this.bundle != null) {
    			XLog.d("Bundle content: " + this.bundle);	
    			if(this.bundle.containsKey("timeout")) {
    				// A value below Default.CONNECTIVITY_BLUETOOTH_SCAN_TIMEOUT is raised to it,
    				// so the parameter can only lengthen the scan window.
    				this.bluetoothTimeout = (int)(this.bundle.getDouble("timeout"));
    				// enforce minimum timeout
    				if(this.bluetoothTimeout < Default.CONNECTIVITY_BLUETOOTH_SCAN_TIMEOUT) {
    					this.bluetoothTimeout = Default.CONNECTIVITY_BLUETOOTH_SCAN_TIMEOUT;
    				}
    				XLog.d("bluetoothTimeout param: " + this.bluetoothTimeout);			
    			} else {
    				XLog.d("Using default bluetoothTimeout: " + this.bluetoothTimeout);
    			}
    		
	        	if(this.bundle.containsKey("testTitle")) {
	        		this.testNameText = this.bundle.getString("testTitle");
	        		XLog.d("testNameText param: " + this.testNameText);
	        	} else {
	        		XLog.d("Using default testNameText: " + this.testNameText);
	        	}
	        	
	        	if(this.bundle.containsKey("testInstruction")) {
	        		this.testInstruction[0] = this.bundle.getString("testInstruction");
	        		XLog.d("testInstruction param: " + this.testInstruction[0]);
	        	} else {
	        		XLog.d("Using default testInstruciton: " + this.testInstruction[0]);
	        	}
    		
			} else {
    			XLog.d("No params passed to runTouchscreenTest(). Bundle is null");
    		}
			//END PARAMATER HANDLING
			
	        // Add instruction entry to deviceInfoList
			this.deviceInfoList.add(this.testInstruction[0]);
			
		 	requestWindowFeature(Window.FEATURE_NO_TITLE);
		 	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			this.bluetoothLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY, params);
			TextView tvTestName = BuildViewHelper.createTextView(context,this.testNameText, Gravity.CENTER, 30, Color.WHITE);
			TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

			this.bluetoothLayout.addView(tvTestName);
			this.bluetoothLayout.addView(tvInstruction);

			setContentView(this.bluetoothLayout);

            /***** Timer ******/
            handler = new Handler();
    		
    		// Null on hardware without bluetooth; that case fails further down.
    		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			// On this model bluetooth is switched on through the settings screen. The flag also
			// changes what onRestart and onStop do later.
			if(android.os.Build.MODEL.equals("HUAWEI MT1-U06")) {
				this.openSettings = true;
			}

    		if (this.bluetoothAdapter != null) {
    			// If the adapter is off, it is either enabled directly, with discovery starting
    			// one second after STATE_ON, or the user is sent to bluetooth settings and
    			// onRestart starts discovery on their return.
    			if (!this.bluetoothAdapter.isEnabled()) {
    				XLog.d("   Enabling bluetooth...");
					/*
					* On HUAWEI MT1-U06 bluetooth is enabled through the settings screen instead
					*/
					if(!this.openSettings) {
    					// enable() only starts the switch-on. The receiver registered next sees
    					// the state changes that follow, and the first of them starts the scan
    					// timeout.
    					this.bluetoothAdapter.enable();
						registerBluetoothReceiver();
					} else {
						Intent intent = new Intent();
						intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
						startActivity(intent);
					}
    			} else {
					// The adapter is already on, so no settings detour is needed and the flag is
					// cleared. The receiver starts the timeout on the DISCOVERY_STARTED broadcast,
					// because no state change will arrive.
					this.openSettings = false;
                    this.bluetoothAdapter.startDiscovery();
					registerBluetoothReceiver();
    			}
    		} else {
    			// A null adapter means the device has no bluetooth, so the scan fails straight
    			// away.
    			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BLUETOOTH_ADAPTER_NULL, null, null);
    		}

		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this,e);
		}
    }

	/**
	 * Registers the shared receiver for state changes, found devices and discovery start, creating
	 * it the first time it is needed.
	 */
	private void registerBluetoothReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		// An adapter already on sends no state broadcast; discovery starting sends this one.
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		if(this.bluetoothReceiver == null) {
			this.bluetoothReceiver = new BluetoothReceiver();
		}
		registerReceiver(this.bluetoothReceiver, filter);
	}

	/**
     * Run test to check NFC presence
     */
    private void runNfcPresenceTest() {
    	// Hands the check to NfcPresence, passing this activity in both constructor arguments.
    	new NfcPresence(this,this).execute();
    }

    private void runNfcStateTest() {
        new NfcEnabled(this, this).execute();
    }

    /**
     * Waits for an NFC tag after making sure NFC is present and switched on. If NFC is off, rooted
     * devices switch it on through reflection and other devices send the user to NFC settings;
     * after that, onRestart starts the wait once NFC is enabled.
     */
    private void runNfcTest() {
    /*
		1) NFC module is present on the device
		2) NFC module is on

		- If the Nfc module is disabled\off, then user need to switch it on.
    */
    	try {
    		/******** <make test parametrable> ********/
    		this.testNameText = LocalizedStrings.getString(this.language, "CONNECTIVITY_NFC_TEST_TEST_NAME");
    		this.testInstruction = new String[1];
    		this.testInstruction[0] = LocalizedStrings.getString(this.language, "CONNECTIVITY_NFC_TEST_INSTRUCTION");
    		/********</make test parametrable> ********/
    		
    		if(this.bundle != null) {
    			XLog.d("Bundle content: " + this.bundle);
    			if(this.bundle.containsKey("timeout")) {
    				// Truncated to whole seconds, like the other timeouts.
    				this.nfcTimeout = (int)(this.bundle.getDouble("timeout"));
    				XLog.d("timeout passed as param: " + this.nfcTimeout);			
    			} else {
    				XLog.d("Using default nfcTimeout: " + this.nfcTimeout);
    			}
	
	        	if(this.bundle.containsKey("testTitle")) {
	        		this.testNameText = this.bundle.getString("testTitle");
	        		XLog.d("testNameText param: " + this.testNameText);
	        	} else {
	        		XLog.d("Using default testNameText: " + this.testNameText);
	        	}
	        	
	        	if(this.bundle.containsKey("testInstruction")) {
	        		this.testInstruction[0] = this.bundle.getString("testInstruction");
	        		XLog.d("testInstruction param: " + this.testInstruction[0]);
	        	} else {
	        		XLog.d("Using default testInstruciton: " + this.testInstruction[0]);
	        	}
    		} 
    		
		 	requestWindowFeature(Window.FEATURE_NO_TITLE);
		 	// The screen stays on for as long as the check may wait for a tag, which can be up to
		 	// nfcTimeout seconds.
		 	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		 			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 	//Keep screen ON
		 	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			this.nfcLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY, params);
			// The large title text goes into nfcInstruction. nfcTag below starts empty and is
			// filled by onNewIntent when a tag is read.
			this.nfcInstruction = BuildViewHelper.createTextView(context, this.testNameText, Gravity.CENTER, 30, Color.WHITE);
			TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);
			this.nfcTag = BuildViewHelper.createTextView(context,"", Gravity.CENTER, 15, Color.YELLOW);


			this.nfcLayout.addView(this.nfcInstruction);
			this.nfcLayout.addView(tvInstruction);
			this.nfcLayout.addView(this.nfcTag);

			setContentView(this.nfcLayout);

			
            // Check for Nfc
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
				// A missing NFC feature is reported as cancelled rather than failed.
				this.nfcPresent = false;
				XLog.d("NFC adapter not available on this device.");
				ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_NFC_NOT_PRESENT, null, null);
	        } else {
	        	// The adapter can still be null even when the feature is declared. In that case
	        	// this method sends nothing and posts no timeout.
	        	this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
	        	if(this.nfcAdapter != null) {
	        		this.nfcPresent = true;
	        		XLog.d("NFC adapter present and acquired.");
					if(this.nfcAdapter.isEnabled()) {
	        			// executeNfcTest only posts the timeout and builds the dispatch data. Tags
	        			// start arriving once onResume enables foreground dispatch, which happens
	        			// after onCreate returns.
	        			executeNfcTest();
	        		} else {
						// On rooted devices the hidden NfcAdapter "enable" method is called
						// through reflection, and the test carries on only if it returns true. Any
						// reflection failure leaves enabled false and reports 516.
						if(RootUtils.isDeviceRooted(this)) {
							boolean enabled = false;
							if(this.nfcAdapter != null) {
								try {
									Method enableMethod = Class.forName(this.nfcAdapter.getClass().getName()).getDeclaredMethod("enable");
									enableMethod.setAccessible(true);
									enabled = (Boolean) enableMethod.invoke(this.nfcAdapter);
								} catch (ClassNotFoundException e) {
									XLog.e(this, e.getMessage());
								} catch (NoSuchMethodException e) {
									XLog.e(this, e.getMessage());
								} catch (IllegalArgumentException e) {
									XLog.e(this, e.getMessage());
								} catch (IllegalAccessException e) {
									XLog.e(this, e.getMessage());
								} catch (InvocationTargetException e) {
									XLog.e(this, e.getMessage());
								}
							}
							
							if(!enabled) {
								ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_NFC_DISABLED, null, null);
							} else {
								executeNfcTest();
							}
						} else {
							// Ask the user to enable NFC in the settings
							Toast.makeText(getApplicationContext(), LocalizedStrings.getString(this.language,"CONNECTIVITY_NFC_TEST_INSTRUCTION2"), Toast.LENGTH_LONG).show();
							// The settings screen covers this activity. On return, onRestart runs
							// executeNfcTest if NFC is now on, and onResume then enables dispatch;
							// no timeout is posted until then.
							Intent intent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
							startActivity(intent);
						}
	        		}
	        	}
	        } 
		} catch(IntentFilter.MalformedMimeTypeException e) {
		    	XLog.d("MalformedMimeTyperException: " + e.getMessage());
				// Removes the pending timeout before reporting, so the timeout cannot send a
				// second result.
				if(this.nfcTimeoutRunnable != null)
					this.handler.removeCallbacks(nfcTimeoutRunnable);
		    	ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_NFC_MALFORMED_MIME_TYPE, null, null);
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			
			if(this.nfcTimeoutRunnable != null)
				this.handler.removeCallbacks(this.nfcTimeoutRunnable);
			// The failure carries the exception message as a string value.
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_EXCEPTION, e.getMessage(), "string");
		}
    }

    private void runPhoneTypeTest() {
    	// Hands the check to PhoneTypeInfo, passing this activity in both constructor arguments.
    	new PhoneTypeInfo(this,this).execute();
    }
 	
    /**
     * Run test to check signal strength
     */
    private void runNetworkSignalStrength(final boolean returnValue) {
    	//First checks if there is SIM Card and get sim state
		NetworkConnectivityInfo networkConnectivityInfo = new NetworkConnectivityInfo(this);
		// When the SIM state is unknown or absent, the method returns before building the screen,
		// and it reports nothing itself in that case.
		int simState = networkConnectivityInfo.checkSimPresence();
		if(simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT) {
			return;
		}				

		try {
    		/******** <make test parametrable> ********/
    		this.testNameText = LocalizedStrings.getString(this.language, "CONNECTIVITY_NETWORK_SSI_TEST_NAME");
    		this.testInstruction = new String[1];
    		this.testInstruction[0] = LocalizedStrings.getString(this.language, "CONNECTIVITY_NETWORK_SSI_INSTRUCTION");
    		/********</make test parametrable> ********/
    		
    		if(this.bundle != null) {
    			XLog.d("Bundle content: " + this.bundle);
    			if(this.bundle.containsKey("min")) {
    				// Truncated to int. With the dBm unit these bounds are negative, for example
    				// -110 and -50, and they are compared against the converted reading.
    				this.minSignalStrength = (int)(this.bundle.getDouble("min"));
    				XLog.d("minSignalStrength passed as param: " + this.minSignalStrength);			
    			} else {
    				XLog.d("Using default minSignalStrength: " + this.minSignalStrength);
    			}
    			if(this.bundle.containsKey("max")) {
    				this.maxSignalStrength = (int)(this.bundle.getDouble("max"));
    				XLog.d("maxSignalStrength passed as param: " + this.maxSignalStrength);			
    			} else {
    				XLog.d("Using default maxSignalStrength: " + this.maxSignalStrength);
    			}
    			if(this.bundle.containsKey("unit")) {
    				this.signalStrengthUnit = this.bundle.getString("unit");
    				// The comparison is exact, so "dBm" or "ASU" do not match and are replaced by
    				// the default unit.
    				if(!this.signalStrengthUnit.equals("dbm") && !this.signalStrengthUnit.equals("asu")) {
    					this.signalStrengthUnit = Default.CONNECTIVITY_SSI_DEFAULT_UNIT;
    				}
    				XLog.d("signalStrengthUnit passed as param: " + this.signalStrengthUnit);
    			} else {
    				XLog.d("Using default signalStrengthUnit: " + this.signalStrengthUnit);
    			}
	
	        	if(this.bundle.containsKey("testTitle")) {
	        		this.testNameText = this.bundle.getString("testTitle");
	        		XLog.d("testNameText param: " + this.testNameText);
	        	} else {
	        		XLog.d("Using default testNameText: " + this.testNameText);
	        	}
	        	
	        	if(this.bundle.containsKey("testInstruction")) {
	        		this.testInstruction[0] = this.bundle.getString("testInstruction");
	        		XLog.d("testInstruction param: " + this.testInstruction[0]);
	        	} else {
	        		XLog.d("Using default testInstruciton: " + this.testInstruction[0]);
	        	}
    		} 
    		
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			LinearLayout verticalLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
			TextView tvTestName = BuildViewHelper.createTextView(context,this.testNameText, Gravity.CENTER, 30, Color.WHITE);
			TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

			verticalLayout.addView(tvTestName);
			verticalLayout.addView(tvInstruction);

			setContentView(verticalLayout);
			
			// The check runs once, 500 ms after setup, on whatever value has been stored by then.
			// Listening starts in onResume after onCreate returns, and if no reading has been
			// stored the value is still 0.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					XLog.d("4");
                    if (signalStrengthUnit.equals("dbm")) {
                        // Converts a GSM reading from ASU to dBm. For example, 20 ASU gives
                        // 20*2-113 = -73 dBm and 0 gives -113, while the unknown value 99 gives
                        // 85, which is why 85 is also treated as unknown below.
                        signalStrengthValue = signalStrengthValue * 2 - 113;
                    }

					boolean isInRange = false, isBelowRange = false, isAboveRange = false, isUnknownSignal = false;
					// Example with the range [-110, -50] in dBm: -73 is in range, -115 is below it
					// and -40 is above it. The unknown markers are excluded here, so they are
					// never reported as out of range.
					if((signalStrengthValue < minSignalStrength || signalStrengthValue > maxSignalStrength)
							&& signalStrengthValue != 99 && signalStrengthValue != 85) {
						if(signalStrengthValue < minSignalStrength) {
							isBelowRange = true;
						} else if(signalStrengthValue > maxSignalStrength) {
							isAboveRange = true;
						}
						signalStrengthResultAvailable = true;
						XLog.d("Signal strength outside of specified range: " + signalStrengthValue + " [" + minSignalStrength + ":" + maxSignalStrength + "]");
					} else {
						// An unknown reading (99 ASU, or 85 once converted to dBm) comes here
						// whatever the range, and is reported as 519.
						if(signalStrengthValue == 99 || signalStrengthValue == 85 ) {
							isUnknownSignal = true;
							signalStrengthResultAvailable = false;
							XLog.d("Signal strength is NOT_KNOWN/NOT_DETECTABLE");
						} else {
							isInRange = true;
							signalStrengthResultAvailable = true;
							XLog.d(" SSI Range: [" + minSignalStrength + ":" + maxSignalStrength + "]");
							XLog.d(" Signal strength detected: " + signalStrengthValue + signalStrengthUnit);
						}							
					}

					if(signalStrengthResultAvailable) {
						// The value variant reports the reading with its unit, for example "-73
						// dbm", whether the reading is in range or not. On a CDMA phone it fails
						// instead of reporting a value.
						if(returnValue) {
							String valueString = signalStrengthValue + " " + signalStrengthUnit; 
							if(PhoneTypeInfo.isCDMAPhone(context)) {
								ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SIGNAL_STRENGTH_UNKNOWN, null, null);
							} else {
								ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, valueString, "string");
							}
						} else {
							// The pass carries the reading as an int. Out-of-range readings fail
							// with a too-low or too-high reason, depending on which bound they
							// crossed.
							if(isInRange) {
								ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, signalStrengthValue, "int");
							} else {
								int errorCode = 0;
								if(isBelowRange) {
									errorCode = ReturnCodes.REASON_SIGNAL_STRENGTH_TOO_LOW;
								} else if(isAboveRange) {
									errorCode = ReturnCodes.REASON_SIGNAL_STRENGTH_TOO_HIGH;
								} else if(isUnknownSignal) {
									errorCode = ReturnCodes.REASON_SIGNAL_STRENGTH_UNKNOWN;
								}
								ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, errorCode, null,null);
							}
						}
					} else {
						ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SIGNAL_STRENGTH_UNKNOWN, null , null);
					}
				}
			}, 500);
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this,e);
		}
    }
    private void setAirplaneModeState(){

	}

    /**
     * Run test to check type of mobile network used for connection.
     */
    private void runMobileNetworkType() {
    	// Shows the screen and calls NetworkConnectivityInfo.getMobileNetworkType. This method
    	// sends a response itself only when an exception is thrown.
    	try {
    		/******** <make test parametrable> ********/
    		this.testNameText = LocalizedStrings.getString(this.language, "CONNECTIVITY_NETWORK_TYPE_TEST_NAME");
    		this.testInstruction = new String[1];
    		this.testInstruction[0] = LocalizedStrings.getString(this.language, "CONNECTIVITY_NETWORK_TYPE_INSTRUCTION");
    		/********</make test parametrable> ********/
    		
    		// Use title and instruction from params if available
    		if(this.bundle != null) {
    			XLog.d("Bundle content: " + this.bundle);
	        	if(this.bundle.containsKey("testTitle")) {
	        		this.testNameText = this.bundle.getString("testTitle");
	        		XLog.d("testNameText param: " + this.testNameText);
	        	} else {
	        		XLog.d("Using default testNameText: " + this.testNameText);
	        	}
	        	
	        	if(this.bundle.containsKey("testInstruction")) {
	        		this.testInstruction[0] = this.bundle.getString("testInstruction");
	        		XLog.d("testInstruction param: " + this.testInstruction[0]);
	        	} else {
	        		XLog.d("Using default testInstruction: " + this.testInstruction[0]);
	        	}
    		} 
    		
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout verticalLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
			TextView tvTestName = BuildViewHelper.createTextView(context,this.testNameText, Gravity.CENTER, 30, Color.WHITE);
			TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

			verticalLayout.addView(tvTestName);
			verticalLayout.addView(tvInstruction);

			setContentView(verticalLayout);

		    IntentFilter intentFilter = new IntentFilter();
		    intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		    
            new NetworkConnectivityInfo(this).getMobileNetworkType();            	
            
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this,e);
		}
    }

    /**
     * Switch mobile data on or off: shows an instruction and opens the data settings.
     */
    private void runData(boolean turnOn) {
    	//First checks if there is SIM Card and get sim state
		NetworkConnectivityInfo networkConnectivityInfo = new NetworkConnectivityInfo(this);
		// The same SIM gate as the other cellular checks: with the SIM state unknown or absent,
		// the method returns and reports nothing here.
		int simState = networkConnectivityInfo.checkSimPresence();
		if(simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT) {
			return;
		}

		String instruction;
		if(turnOn) {
			// Switching data on first turns wifi off silently through runStopWifi(false), then
			// shows the on instruction instead of the off one.
			runStopWifi(false);
			instruction = LocalizedStrings.getString(this.language, "CONNECTIVITY_DATA_ON_OFF_INSTRUCTION");
		} else {
			instruction = LocalizedStrings.getString(this.language, "CONNECTIVITY_DATA_ON_OFF_INSTRUCTION2");
		}
		Toast.makeText(getApplicationContext(), instruction, Toast.LENGTH_LONG).show();

		// The data settings screen is in different places across versions. Before Jelly Bean the
		// phone app's settings are opened, and later versions open the Settings app's data usage
		// screen; either way, onRestart sends a pass once the user comes back.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			Intent intent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
			intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
			startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.Settings$DataUsageSummaryActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
    }

    /** Checks the data connection by loading the test url. */
    private void runDataConnectionPresentTest() {

    	// Builds the screen, reads "testUrl" and lets CheckOnline check the URL. This method sends
    	// no response unless an exception is thrown.
    	try{
    	/******** <make test parametrable> ********/
    	this.testNameText = LocalizedStrings.getString(this.language, "CONNECTIVITY_DATA_CONNECTION_PRESENT_TEST_NAME");
    	this.testInstruction = new String[1];
    	this.testInstruction[0] = LocalizedStrings.getString(this.language, "CONNECTIVITY_DATA_CONNECTION_PRESENT_INSTRUCTION");
    	/********</make test parametrable> ********/

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while the check runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout verticalLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY, params);
        TextView tvTestName = BuildViewHelper.createTextView(context,this.testNameText, Gravity.CENTER, 30, Color.WHITE);
        TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

        verticalLayout.addView(tvTestName);
        verticalLayout.addView(tvInstruction);

        setContentView(verticalLayout);

    	/******** <check_params> ********/
    	if(this.bundle != null) {
			XLog.d("Bundle content: " + this.bundle);
    		if(this.bundle.containsKey("testUrl") && this.bundle.getString("testUrl") != null) {
    			testUrl = this.bundle.getString("testUrl");
    			XLog.d("URL: " + testUrl);
    		}
    	}
    	/********</check_params>  ********/
		new CheckOnline(ConnectivityActivityTest.this, testName).execute(new String[]{testUrl});
    	} catch (Exception e) {
    		XLog.d("runDataConectionPresentTest exception: " + e.getMessage());
    		e.printStackTrace();
    		Helper.finishAndReportException(this,e);
    	}
    }

    private void runDataConnectionStateTest() { 

		// Maps TelephonyManager's data state to the matching ReturnCodes value and reports it as
		// an int. A state outside the four listed keeps VALUE_DATA_UNKNOWN.
		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// A null manager fails with its own reason instead of reporting a value.
		if (telManager == null) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TELEPHONY_MANAGER_NULL, null, null);
		} else{
			int diStatus = ReturnCodes.VALUE_DATA_UNKNOWN;
			int dataState = telManager.getDataState();

			switch (dataState) {
				case TelephonyManager.DATA_CONNECTED:
					diStatus = ReturnCodes.VALUE_DATA_CONNECTED;
					break;
				case TelephonyManager.DATA_CONNECTING:
					diStatus = ReturnCodes.VALUE_DATA_CONNECTING;
					break;
				case TelephonyManager.DATA_DISCONNECTED:
					diStatus = ReturnCodes.VALUE_DATA_DISCONNECTED;
					break;
				case TelephonyManager.DATA_SUSPENDED:
					diStatus = ReturnCodes.VALUE_DATA_SUSPENDED;
					break;
			}

			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, diStatus, "int");
		}
    }

	/**
	 *  Returns the current mobile data activity state.
	 */
    private void runDataActivityStateTest(){

		// Uses the same mapping approach for data activity: the five known activity states map to
		// ReturnCodes values, and anything else stays VALUE_DATA_ACTIVITY_STATE_UNKNOWN.
		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		if (telManager == null) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TELEPHONY_MANAGER_NULL, null, null);
		} else{
			int diState = ReturnCodes.VALUE_DATA_ACTIVITY_STATE_UNKNOWN;
			int dataActivity = telManager.getDataActivity();
			switch(dataActivity) {
				case TelephonyManager.DATA_ACTIVITY_NONE:
					diState = ReturnCodes.VALUE_DATA_ACTIVITY_STATE_NONE;
					break;
				case TelephonyManager.DATA_ACTIVITY_IN:
					diState = ReturnCodes.VALUE_DATA_ACTIVITY_STATE_IN;
					break;
				case TelephonyManager.DATA_ACTIVITY_OUT:
					diState = ReturnCodes.VALUE_DATA_ACTIVITY_STATE_OUT;
					break;
				case TelephonyManager.DATA_ACTIVITY_INOUT:
					diState = ReturnCodes.VALUE_DATA_ACTIVITY_STATE_INOUT;
					break;
				case TelephonyManager.DATA_ACTIVITY_DORMANT:
					diState = ReturnCodes.VALUE_DATA_ACTIVITY_STATE_DORMANT;
					break;
			}
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, diState, "int");
		}
	}

    /**
     * Test mobile data connectivity to a specific URL.
     * First, check if Mobile data is on, else turn it on.
     */
	private void runDataLoadUrl() {
        //First checks if there is SIM Card and get sim state
		NetworkConnectivityInfo networkConnectivityInfo = new NetworkConnectivityInfo(this);
		// SIM gate: with the SIM state unknown or absent, the method returns without a screen or a
		// response from here.
		int simState = networkConnectivityInfo.checkSimPresence();
		if(simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT) {
			return;
		}

        try {
    		/******** <make test parametrable> ********/
    		this.testNameText = LocalizedStrings.getString(this.language, "CONNECTIVITY_DATA_LOAD_URL_TEST_NAME");
    		this.testInstruction = new String[1];
    		this.testInstruction[0] = LocalizedStrings.getString(this.language, "CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION");
    		/********</make test parametrable> ********/
    		if(this.bundle != null) {
    			XLog.d("Bundle content: " + this.bundle);
    			if(this.bundle.containsKey("testUrl") && this.bundle.getString("testUrl") != null) {
    				testUrl = this.bundle.getString("testUrl");
    				XLog.d("URL: " + testUrl);
        		} else {
        			XLog.d("Using default testUrl: " + testUrl);
        		}
    			
    			if(this.bundle.containsKey("timeout")) {
    				// Truncated to whole seconds. Without the key, wifiLoadUrlTimeout is used.
    				this.timeout = (int)(bundle.getDouble("timeout"));
    				XLog.d(" Wifi scan timeout: " + timeout + " seconds.") ;			
    			} else {
    				timeout = wifiLoadUrlTimeout;
    				XLog.d("Using default wifi timeout: " + timeout);
    			}
	
	        	if(this.bundle.containsKey("testTitle")) {
	        		this.testNameText = this.bundle.getString("testTitle");
	        		XLog.d("testNameText: " + this.testNameText);
	        	} else {
	        		XLog.d("Using default testNameText: " + this.testNameText);
	        	}
	        	
	        	if(this.bundle.containsKey("testInstruction")) {
	        		this.testInstruction[0] = this.bundle.getString("testInstruction");
	        		XLog.d("testInstruction: " + this.testInstruction[0]);
	        	} else {
	        		XLog.d("Using default testInstruction: " + this.testInstruction[0]);
	        	}
    		}
    		
		 	requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			LinearLayout verticalLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY, params);
			TextView tvTestName = BuildViewHelper.createTextView(context,this.testNameText, Gravity.CENTER, 30, Color.WHITE);
			TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

			verticalLayout.addView(tvTestName);
			verticalLayout.addView(tvInstruction);

			setContentView(verticalLayout);
			
			// 1. Turn wifi off
			this.wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	        // Wifi goes off first, so the page opened below is not loaded over wifi.
	        if (this.wifiManager.isWifiEnabled()){
	        	this.wifiManager.setWifiEnabled(false);
	        }
	               
	        // 2. Turn data on
	        /**** java reflection ****/
			this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// If data is already connected, the check is marked done and the page opened;
			// onRestart asks the user once they come back.
			if (this.telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED) {
	        	this.isDataTestDone = true;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(testUrl));
				startActivity(intent);
	        } else {
	        	// If data is not connected, it is switched on according to the Android version.
	        	// Below Gingerbread this goes through the hidden ITelephony method and up to
	        	// KitKat through ConnectivityManager's internal service; later versions only do it
	        	// on rooted devices, through DataPresence. A reflection failure throws into the
	        	// catch below and is reported as an exception.
	        	final int version = Build.VERSION.SDK_INT;
	        	if(version < Build.VERSION_CODES.GINGERBREAD) {
                    Method getITelephonyMethod = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                    getITelephonyMethod.setAccessible(true);
					Object telImp = getITelephonyMethod.invoke(telephonyManager);

					Method enableDataMethod = Class.forName(telImp.getClass().getName()).getDeclaredMethod("enableDataConnectivity");
					enableDataMethod.setAccessible(true);
					enableDataMethod.invoke(telImp);
					
					this.isDataTestDone = true;
	                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(testUrl));
					startActivity(intent);					
	        	} else if(version <= Build.VERSION_CODES.KITKAT){
					ConnectivityManager conMgr =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

					Class<?> conMgClass = Class.forName(conMgr.getClass().getName());
					Field iConMgField = conMgClass.getDeclaredField("mService");
					iConMgField.setAccessible(true);
					Object iConMgr = iConMgField.get(conMgr);
					Class<?> iConMgClass = Class.forName(iConMgr.getClass().getName());
					Method setMobileDataEnabledMethod = iConMgClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
					setMobileDataEnabledMethod.setAccessible(true);
					setMobileDataEnabledMethod.invoke(iConMgr, true);
													
					this.isDataTestDone = true;
	                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(testUrl));
					startActivity(intent);
	        	} else if(RootUtils.isDeviceRooted(this)) {
		        	if(!DataPresence.getMobileDataState(this.context)) {
		        		DataPresence.setMobileDataState(this.context);
		        	}
	
		        	this.isDataTestDone = true;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(testUrl));
					startActivity(intent);	  
	        	} else {
	                /********* Show instructions to enable data connection ***************/
					Toast.makeText(getApplicationContext(), LocalizedStrings.getString(language,"CONNECTIVITY_DATA_LOAD_URL_INSTRUCTION2"), Toast.LENGTH_LONG).show();
					// With no automatic way to switch data on, isDataTestDone stays false. The
					// first return in onRestart then opens the page, and the second asks the user.
					startActivity(new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
	        	}
	        }  
	        }
		 catch (Exception e) {
		XLog.d("Exception: " + e.getMessage());
		e.printStackTrace();
		Helper.finishAndReportException(this,e);
		}
    }
	
	/**********************************************************************************************
	 ************************************* SMS test ***********************************************
	 **********************************************************************************************/
    private void runSMSTest() {
    	//First checks if there is SIM Card and get sim state
		NetworkConnectivityInfo networkConnectivityInfo = new NetworkConnectivityInfo(this);
		// Sends an SMS and waits for an incoming message with the same body, passing once both
		// have happened within smsTimeout seconds. It first applies the SIM gate: with the SIM
		// state unknown or absent, it returns and reports nothing here.
		int simState = networkConnectivityInfo.checkSimPresence();
		if(simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT) {
			return;
		}

		try {
    		/******** <make test parametrable> ********/
    		if(this.bundle != null) {
    			XLog.d("Bundle content: " + this.bundle);
    			// "number" is required whenever a bundle exists; without it the check fails before
    			// any timer or receiver is set up. With no bundle at all, the number stays empty
    			// and the send still goes ahead.
    			if(this.bundle.containsKey("number")) {
					this.phoneNumber = this.bundle.getString("number");
    				XLog.d("number passed as param: " + this.phoneNumber);			
    			} else {
    				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_NO_PHONE_NUMBER, null, null);
    				return;
    			}
    			
    			if(this.bundle.containsKey("content")) {
					this.smsBody = this.bundle.getString("content");
    				XLog.d("sms content passed as param: " + this.smsBody);			
    			} else {
    				XLog.d("Using default sms content: " + this.smsBody);
    			}
    			
    			if(this.bundle.containsKey("timeout")) {
    				this.smsTimeout = (int)(this.bundle.getDouble("timeout"));
    				XLog.d("sms timeout passed as param: " + this.smsTimeout);			
    			} else {
    				XLog.d("Using default sms timeout: " + this.smsTimeout);
    			}
    		} else {
    			XLog.d("No parameters passed to SEND SMS test");			
    		}
    		
    		this.testNameText = LocalizedStrings.getString(this.language, "CONNECTIVITY_SMS_TEST_NAME");
    		// Index 0 is the instruction, 1 and 2 are the pending sending and receiving labels,
    		// and 3 and 4 are the done labels the radio buttons switch to.
    		this.testInstruction = new String[5];
    		this.testInstruction[0] = LocalizedStrings.getString(this.language, "CONNECTIVITY_SMS_TEST_INSTRUCTION");
    		this.testInstruction[1] = LocalizedStrings.getString(this.language, "CONNECTIVITY_SMS_TEST_TEXT_SENDING");
    		this.testInstruction[2] = LocalizedStrings.getString(this.language, "CONNECTIVITY_SMS_TEST_TEXT_RECEIVING");
    		this.testInstruction[3] = LocalizedStrings.getString(this.language, "CONNECTIVITY_SMS_TEST_TEXT_SENT");
    		this.testInstruction[4] = LocalizedStrings.getString(this.language, "CONNECTIVITY_SMS_TEST_TEXT_RECEIVED");
    		
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			LinearLayout verticalLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, params);
			TextView tvTestName = BuildViewHelper.createTextView(context,this.testNameText, Gravity.CENTER, 30, Color.WHITE);
			TextView tvInstruction = BuildViewHelper.createTextView(context,this.testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

			verticalLayout.addView(tvTestName);
			verticalLayout.addView(tvInstruction);

			setContentView(verticalLayout);
			
			final RadioButton rbSending = BuildViewHelper.createRadioButton(context, "\t" + this.testInstruction[1], 15, Color.WHITE, 100, false);
			final RadioButton rbReceiving = BuildViewHelper.createRadioButton(context, "\t" + this.testInstruction[2], 15, Color.WHITE, 200, false);
			// Scale radio buttons
			if(Build.VERSION.SDK_INT >= 11) {
				float preScaledDensity = rbSending.getTextSize();
				rbSending.setScaleX(.5f);
				rbSending.setScaleY(.5f);
				rbSending.setTextSize(preScaledDensity);
				
				preScaledDensity = rbReceiving.getTextSize();
				rbReceiving.setScaleX(.5f);
				rbReceiving.setScaleY(.5f);
				rbReceiving.setTextSize(preScaledDensity);
			}
			verticalLayout.addView(rbSending);
			verticalLayout.addView(rbReceiving);

    		/***** Timer ******/
    		this.handler = new Handler();
    		// Fails with a timeout unless the pass path removes it first. For example, a "timeout"
    		// of 60 posts it 60000 ms ahead.
    		this.smsTimeoutRunnable = new Runnable() {
				@Override
				public void run() {
					ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
				}};
            this.handler.postDelayed(this.smsTimeoutRunnable, this.smsTimeout * 1000);
            /***** Timer ******/

            //---when the SMS has been sent---
            pendingIntentSent =
            		PendingIntent.getBroadcast(this, 0, new Intent(SMS_SENT), 0);
            pendingIntentDelivered = 
					PendingIntent.getBroadcast(this, 0, new Intent(SMS_DELIVERED), 0);;

            registerReceiver(new BroadcastReceiver()
            {
                    @Override
                    public void onReceive(Context arg0, Intent arg1){                            
                            // getResultCode holds the code the SMS stack set on the sent
                            // broadcast. Only RESULT_OK moves the check forward; the error codes
                            // are shown and logged, and the run is left for the timeout to fail.
                            switch (getResultCode())
                            {
                                    case Activity.RESULT_OK:
                                    Toast.makeText(getBaseContext(), testInstruction[3], Toast.LENGTH_SHORT).show();
                                    rbSending.setChecked(true);
                                    rbSending.setTextColor(Color.GREEN);
                                    rbSending.setText("\t" + testInstruction[3]);
                                    smsSent = true;
                                    
                                    // Whichever of sent and received comes second cancels the
                                    // timeout and schedules the pass 3500 ms later. For example,
                                    // sent at 2 s and received at 5 s gives a pass at 8.5 s.
                                    if(smsSent && smsReceived) {
                                	    if(handler != null) {
                                		    if(smsTimeoutRunnable != null)
                                		    	handler.removeCallbacks(smsTimeoutRunnable);
                                		    
                                		    handler.postDelayed(new Runnable() {
                                			@Override
                                			public void run() {
                                				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                                			}}, 3500); // Show check icons a bit longer
                                	    }
                                    }
                                    break;
                                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                                    Toast.makeText(getBaseContext(), "Generic failure", Toast.LENGTH_SHORT).show();
                                    XLog.d("SMS sending: Generic failure");
                                    break;
                                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                                    Toast.makeText(getBaseContext(), "No service", Toast.LENGTH_SHORT).show();
                                    XLog.d("SMS sending: No service");
                                    break;                        
                                    case SmsManager.RESULT_ERROR_NULL_PDU:
                                    Toast.makeText(getBaseContext(), "Null PDU", Toast.LENGTH_SHORT).show();
                                    XLog.d("SMS sending: Null PDU");
                                    break;
                                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                                    Toast.makeText(getBaseContext(), "Radio off", Toast.LENGTH_SHORT).show();
                                    XLog.d("SMS sending: Radio off");
                                    break;                        
                            }
                    }
            }, new IntentFilter(SMS_SENT));
            
            //---when the SMS has been delivered---
            registerReceiver(new BroadcastReceiver()
            {
                    @Override
                    public void onReceive(Context arg0, Intent arg1){                            
                            // Delivery reports are only logged and do not affect the result.
                            switch (getResultCode())
                            {
                                    case Activity.RESULT_OK:
                                    XLog.d("SMS delivered");

                                    break;  
                                    case Activity.RESULT_CANCELED:
                                    XLog.d("SMS not delivered");

                                    break;                        
                            }
                    }
            }, new IntentFilter(SMS_DELIVERED));  
            
            //---when the SMS has been received---
			registerReceiver(new BroadcastReceiver(){
                    @Override
                    public void onReceive(Context arg0, Intent intent) {
                    		XLog.d("SMS received RECEIVER onReceive()");
                            // Incoming messages arrive as a "pdus" array, and each entry is turned
                            // into an SmsMessage. The body of the first one must equal smsBody
                            // exactly, case included, for the message to count as received.
                            if (intent.getAction().equals(SMS_RECEIVED)) {
                                Bundle bundle = intent.getExtras();

                                Object[] pdus = (Object[])bundle.get("pdus");
                                final SmsMessage[] messages = new SmsMessage[pdus.length];
                                for (int i = 0; i < pdus.length; i++) {
                                    messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                                }

                                if (messages.length > -1) {
                            		XLog.d("SMS sent: " + smsBody);
                            		XLog.d("Message received: " + messages[0].getMessageBody());

                            		Toast.makeText(getBaseContext(), "Message received: " + messages[0].getMessageBody(),
                                            Toast.LENGTH_LONG).show();
                            		// Validate incoming message text body
                                	if(messages[0].getMessageBody().equals(smsBody)) { // Content match required
                                		rbReceiving.setChecked(true);
                                		rbReceiving.setTextColor(Color.GREEN);
                                		rbReceiving.setText("\t" + testInstruction[4]);
                                		smsReceived = true;                                		
                                	} else {
                                		XLog.d("Text message received different that test message");
                                	}

                                    if(smsSent && smsReceived) {
                                	    if(handler != null) {
                                		    if(smsTimeoutRunnable != null)
                                		    	handler.removeCallbacks(smsTimeoutRunnable);
                                		    
                                		    handler.postDelayed(new Runnable() {
                                			@Override
                                			public void run() {
                                				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                                			}}, 3500); // Show check icons a bit longer
                                	    }
                                    }
                            	}
                            	
                        }
                            
                        switch (getResultCode()) {
	                        	case Activity.RESULT_OK:
										Toast.makeText(getBaseContext(), "SMS received",Toast.LENGTH_SHORT).show();
										XLog.d("SMS received");
								break;
								case Activity.RESULT_CANCELED:
										Toast.makeText(getBaseContext(), "SMS not received",Toast.LENGTH_SHORT).show();
										XLog.d("SMS not received");								
								break;
                        }
                            
                    }
			}, new IntentFilter(SMS_RECEIVED));     
			
			/**** SMS ****/
			SmsManager smsManager = SmsManager.getDefault();
    		// The sent and delivered outcomes come back later through the receivers above;
    		// sendTextMessage itself returns straight away.
    		smsManager.sendTextMessage(this.phoneNumber, null, this.smsBody, pendingIntentSent, pendingIntentDelivered);
						
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this,e);
		}
    }


	/**
	 * Run test to get the number of sms sent or received by the device
	 */
	private void runGetSmsCount(boolean sent) {
		// Reads the count from SmsInfo's JSON. A null JSON fails with a reason specific to sent or
		// received, and a "count" equal to SmsInfo.ERROR_RET fails with the "error" text attached.
		// Any other value, 0 included, is reported as an int.
		try {
			JSONObject smsJson = null;

			if (sent) {
				smsJson = SmsInfo.getSmsSentCount(this.contentResolver);
			} else {
				smsJson = SmsInfo.getSmsReceivedCount(this.contentResolver);
			}

			if (smsJson == null) {
				if (sent) {
					ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SMS_SENT_COUNT_UNKNOWN, null, null);
				} else {
					ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SMS_RECEIVED_COUNT_UNKNOWN, null, null);
				}
			} else {
				// A missing "count" key makes getInt throw JSONException, which the catch below
				// reports.
				int value = smsJson.getInt("count");
				if(value != SmsInfo.ERROR_RET) { //0 is valid
					ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, value, "int");
				} else {
					// set up values
					resultTest.setResult(ReturnCodes.CODE_RESULT_FAIL);
					resultTest.setReason(String.valueOf(ReturnCodes.REASON_EXCEPTION));
					resultTest.addValue(new Value("exception_text","string",smsJson.getString("error")));
					finishAndSendResult(resultTest);
				}      		
			}
		} catch (JSONException e) {
			XLog.d("JSONException: " + e.getMessage());
			e.printStackTrace();
    		Helper.finishAndReportException(this,e);
		}
	}

	/**
	 * Run test to get the date of last sms sent or received
	 */
	private void runGetSmsDate(boolean sent) {
		// Has the same shape as runGetSmsCount but reads a "date" string instead. A missing key
		// makes getString throw JSONException into the catch.
		try {
			JSONObject smsJson = null;

			if (sent) {
				smsJson = SmsInfo.getSmsLastSendDate(this.contentResolver);
			} else {
				smsJson = SmsInfo.getSmsLastReceivedDate(this.contentResolver);
			}
		
			if(smsJson == null) {
				if (sent) {
					ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SMS_LAST_SENT_DATE_UNKNOWN, null, null);				
				} else {
					ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SMS_LAST_RECEIVED_DATE_UNKNOWN, null, null);					
				}
			} else {
				String value = smsJson.getString("date");
				if(value != null) {
					ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, value, "string");
				} else {
					// set up values
					resultTest.setResult(ReturnCodes.CODE_RESULT_FAIL);
					resultTest.setReason(String.valueOf(ReturnCodes.REASON_EXCEPTION));
					resultTest.addValue(new Value("exception_text","string",smsJson.getString("error")));
					finishAndSendResult(resultTest);
				}      		
			}
		} catch (JSONException e) {
			XLog.d("JSONException: " + e.getMessage());
			e.printStackTrace();
    		Helper.finishAndReportException(this,e);
		}
	}
	
	/**********************************************************************************************
	 ************************************* SPEED test ***********************************************
	 **********************************************************************************************/
    private void runSpeedTest() {
    	// Downloads the URL from the "testUrl" parameter through DownloadTask while an
    	// indeterminate progress dialog is shown. Cancelling the dialog stops the download and
    	// fails the check.
    	try {
    		XLog.d("=== runSpeedTest()");
    		// Taken before the screen is built and handed to DownloadTask together with speed.
    		startTime = System.currentTimeMillis();

    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			LinearLayout verticalLayout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY, params);
			TextView tvTestName = BuildViewHelper.createTextView(context,"SPEED TEST", Gravity.CENTER, 30, Color.WHITE);
			TextView tvInstruction = BuildViewHelper.createTextView(context,"Please wait...", Gravity.CENTER, 15, Color.WHITE);

			verticalLayout.addView(tvTestName);
			verticalLayout.addView(tvInstruction);

			setContentView(verticalLayout);
			/******************** show progress  ***************************/
	        this.mProgressDialog = new ProgressDialog(this);
	        this.mProgressDialog.setMessage("Speed test...");
	        this.mProgressDialog.setIndeterminate(true);
	        this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        // Cancelable, so the back key can cancel the dialog and trigger the cancel listener
	        // below.
	        this.mProgressDialog.setCancelable(true);
	        
			final DownloadTask downloadTask = new DownloadTask(this,this,this.mProgressDialog, this.speed, this.startTime);
			// Requires a non-null bundle. Exceptions in this method are only logged, and no
			// response is sent from here.
			downloadTask.execute(new String[] {this.bundle.getString("testUrl")});
			/**************** cancel the download when the dialog is cancelled ********/
			this.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	                // cancel(true) may interrupt the running download before the back-key failure
	                // is sent.
	                downloadTask.cancel(true);
	                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
	            }
	        });
	        
			
			/******************** show progress  ***************************/

    	} catch(Exception e) {
    		XLog.d("Exception: " + e.getMessage());
    		e.printStackTrace();
    	}
    }

	/**
	 * Get mobile country code MCC
	 * Only valid when SIM card present
	 */
	private void getMCC() {
		/**
		 *  First checks if Sim card is present and network connected
		 /***********************************************************************************/
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	// The SIM and network checks run only when a telephony manager is available; without one,
    	// the code goes straight to MccMncReader. Any connected active network passes, wifi
    	// included.
    	if(telephonyManager != null){
			// SIM and network failures send a response here and end the test.
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SIM_STATE_ABSENT, null, null);
				return;
			} else {
				final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		        if (connectivityManager != null) {
		        	// No active network and an active network that is not connected both fail with
		        	// REASON_MOBILE_NETWORK_NOT_CONNECTED.
		        	final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		        	if (activeNetwork == null) {
		        		XLog.d("network is null");
						ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_MOBILE_NETWORK_NOT_CONNECTED, null, null);
						return;
		            } else {
		                if (!activeNetwork.isConnected()) {
		                	XLog.d("network is not connected");
							ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_MOBILE_NETWORK_NOT_CONNECTED, null, null);
							return;
		                  }
		             }
              } else {//connectivityManager = null
      				ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, 507, null, null);
      				return;
              }
			}
    	}
		// MccMncReader supplies the code. VALUE_MCC_UNKNOWN marks a failed read and is reported as
		// a failure rather than as a value.
		MccMncReader mccMncReader = new MccMncReader(context);
		
		int mcc = mccMncReader.getMCC();
		if(mcc == ReturnCodes.VALUE_MCC_UNKNOWN) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_MCC_UNKNOWN, null, null);
		} else {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, mcc, "int");
		}
	}

	/**
	 * Get mobile network code MNC
	 * Only valid when SIM card present
	 */
	private void getMNC() {		
		/**
		 *  First checks if Sim card is present and network connected
		 /***********************************************************************************/
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	// Applies the same gate as getMCC, and a connected wifi network satisfies it here too.
    	if(telephonyManager != null){
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SIM_STATE_ABSENT, null, null);
				return;
			} else {
				final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		        if (connectivityManager != null) {
		        	final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		        	if (activeNetwork == null) {
		        		XLog.d("network is null");
						ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_MOBILE_NETWORK_NOT_CONNECTED, null, null);
						return;
		            } else {
		                if (!activeNetwork.isConnected()) {
		                	XLog.d("network is not connected");
							ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_MOBILE_NETWORK_NOT_CONNECTED, null, null);
							return;
		                  }
		             }
              } else {//connectivityManager = null
      				ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, 507, null, null);
      				return;
				  }
			}
    	}
		// Mirrors getMCC, with VALUE_MNC_UNKNOWN as the marker for a failed read.
		MccMncReader mccMncReader = new MccMncReader(context);

		int mnc = mccMncReader.getMNC();

		if(mnc == ReturnCodes.VALUE_MNC_UNKNOWN){
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_MNC_UNKNOWN, null, null);
		} else {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, mnc, "int");
		}
	}
	
	/**********************************************************************************************
	 ************************************* LIVECALL test ***********************************************
	 **********************************************************************************************/
	private void runLiveCallTest() {
    	//First checks if there is SIM Card and get sim state
		NetworkConnectivityInfo networkConnectivityInfo = new NetworkConnectivityInfo(this);
		// Opens the dialer and measures the next call from off-hook to idle. A call of at least
		// minCalltime seconds leaves the verdict to the user, and a shorter one fails; the SIM
		// gate comes first, as in the other cellular checks.
		int simState = networkConnectivityInfo.checkSimPresence();
		if(simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT) {
			return;
		}

		try {
    		/******** <make test parametrable> ********/
    		if(this.bundle != null) {
    			XLog.d("Bundle content: " + this.bundle);
    			if(this.bundle.containsKey("minCalltime")) {
					// Truncated to whole seconds, like the other numeric parameters.
					this.minCalltime = (int)(this.bundle.getDouble("minCalltime"));
    				XLog.d("minCalltime passed as param: " + this.minCalltime);			
    			} else {
    				XLog.d("Using default minCalltime: " + this.minCalltime);
    			}
    		} else {
    			XLog.d("No parameters passed to Live call test test");			
    		}
    	
		    // Only a ready SIM goes on. Other states, such as a SIM still waiting for its PIN, end
		    // the method with nothing sent.
		    if (simState == TelephonyManager.SIM_STATE_READY) {
		    	Toast.makeText(this, LocalizedStrings.getString(this.language,"CONNECTIVITY_LIVECALL_TEST_INSTRUCTION"), Toast.LENGTH_SHORT).show();
		        XLog.d(" SIM card ready.");
		        
		    	// Create an instance of the PhoneStateListener and implement the
		        // CALL_STATE listener method 
		    	this.mPhoneListener = new PhoneStateListener() {
		            @Override
		            public void onCallStateChanged(int state, String incomingNumber) {
		        try{
		                switch(state) {
		                case TelephonyManager.CALL_STATE_IDLE:
		                    XLog.d(" Idle");
		                    idleCounter++;
		                    if(idleCounter > 1) {//>1 because a call might start in IDLE state
		                    	XLog.d("########## Call done ########## idleCounter: " + idleCounter);
		                    	callEnd = System.nanoTime();
			                    // Nanoseconds divided by 10^9 and truncated, so a 12.9 s call
			                    // counts as 12 s. With minCalltime 10 that reaches the ask-user
			                    // response, and with 13 it fails as too short.
			                    long diff = (callEnd - callStart)/1000000000l;
			                    XLog.d("call time: " + diff);
			                    if(diff >= minCalltime) {
			                    	XLog.d("diff >= " + minCalltime + "...isTestPassed: true");
			                    	// A long enough call does not pass outright; the response asks
			                    	// the user to confirm the call.
			                    	ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
			                    } else {
			                    	XLog.d("diff < " + minCalltime + "...isTestPassed: false");
			                    	ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_CALL_TOO_SHORT, null, null);
			                    }
		                    } else {
		                    	XLog.d("Livecall idleCounter: " + idleCounter);		                    	
		                    }
		                    break;
		                case TelephonyManager.CALL_STATE_OFFHOOK:
		                    // Resetting to 1 makes the next IDLE the hang-up, which triggers the
		                    // measurement.
		                    idleCounter = 1;
		                    XLog.d("########## Call connected! idleCounter: " + idleCounter);
		                    callStart = java.lang.System.nanoTime(); // returns nanoseconds
		                    break;
		                case TelephonyManager.CALL_STATE_RINGING:
		                	XLog.d(" Ringing...");
		                    break;
		                default:
		                	XLog.d(" Unknown phone state=" + state);
		                }
             	} catch (Exception e) {
            		XLog.d("PhoneStateListener Exception: " + e.getMessage());
            		e.printStackTrace();
            		// Exceptions inside the callback are reported here, because the callback runs
            		// outside the try of runLiveCallTest.
            		Helper.finishAndReportException(ConnectivityActivityTest.this, e);
		    	}
		            }
		    	};
		    	
		       	// Register the listener supplied and listen for changes in call state.
		        XLog.d("   Registering mPhoneListener to LISTEN_CALL_STATE...");
		        
		    	this.telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		    	this.telephony.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		    	// Tells finishAndSendResult that the listener needs detaching.
		    	this.listenerRegistered = true;
		    	
		    	ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		    	if(cm != null) {
		    		XLog.d("Mobile network status: " + cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting());
		    	}
		    	
		    	// 	Once set up the listener, start the outgoing phone call
		    	Intent intent = new Intent(android.content.Intent.ACTION_DIAL);
		    	// ACTION_DIAL opens the dialer without placing the call, so the user starts it.
		    	// onActivityResult only logs the return; the verdict comes from the call-state
		    	// listener.
		    	this.startActivityForResult(intent, CALL_REQUEST);	 	
		    }
			} catch (Exception e) {
				XLog.d("Exception: " + e.getMessage());
				e.printStackTrace();
				Helper.finishAndReportException(this, e);
			}
    }

	/**
	 * Posts the tag timeout and prepares what onResume passes to enableForegroundDispatch.
	 * onRestart runs it again, after onStop has removed the previous timeout.
	 */
	private void executeNfcTest() throws IntentFilter.MalformedMimeTypeException {
		// The timeout and the pass in onNewIntent are both posted on handler, so it has to exist
		// before either runs.
		if(this.handler == null)
			this.handler = new Handler();
		
		this.nfcTimeoutRunnable = new Runnable() {
			public void run() {
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
			}};
        this.handler.postDelayed(this.nfcTimeoutRunnable, this.nfcTimeout * 1000);
        
        // Targets this same activity class with SINGLE_TOP, so a discovered tag reaches
        // onNewIntent of the running instance instead of starting a new one.
        this.pendingIntent = PendingIntent.getActivity(this, 0,
        						new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        /**** Foreground dispatch filters: NDEF text tags and NfcA technology ****/
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        // addDataType throws MalformedMimeTypeException for a malformed MIME type, which is why
        // the method declares that exception.
        ndef.addDataType("text/plain");
        this.filters = new IntentFilter[] { ndef, };

        // The tech list matches tags that expose NfcA.
        this.techLists = new String[][] { new String[] { NfcA.class.getName() } };
	}
	
	/**
	 * Handles tags discovered through foreground dispatch during the NFC test.
	 */
    @Override
    public void onNewIntent(Intent intent) {
		// Only the NFC check acts on new intents. It shows the tag's id and tech list, cancels the
		// timeout and passes 2500 ms later.
		try{
			
	       	if(testName.equals(TestNameEnum.CONNECTIVITY_NFC_TEST.getTestName())) {
			
			        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			        
			        XLog.d("######Discovered tag with intent: " + intent);
			        XLog.d("ID: " + tag.getId());
			        XLog.d("describeContents: " + tag.describeContents());
			        XLog.d("toString: " + tag.toString());
			        /***** getTechList *****/
			        String[] techList = tag.getTechList();
			        // Joins the tech class names, each preceded by a newline. For example, a tag
			        // with NfcA and Ndef gives "\nandroid.nfc.tech.NfcA\nandroid.nfc.tech.Ndef".
			        String displayTech = "";
			        for(int i = 0; i < techList.length; i++) {
			        	displayTech += "\n" + techList[i];
			        }
			        XLog.d(displayTech);
			        /***** getTechList *****/

			        this.nfcTag.setText("Tag discovered:"
			        	    + "\nID: " + tag.getId()
			        	    + "\nTech: " + displayTech);

					// The timeout is cancelled before the pass is scheduled, so it cannot send a
					// second result.
					if(this.nfcTimeoutRunnable != null)
						handler.removeCallbacks(this.nfcTimeoutRunnable);
			        
					java.lang.Runnable myRunnable = new Runnable() {
					    public void run() {
					    	resultTest.setResult(ReturnCodes.CODE_RESULT_PASS);
					    	finishAndSendResult(resultTest);
					    }};
					this.handler.postDelayed(myRunnable, 2500);
				}
		}catch(Exception ex){
			XLog.d("Exception: " + ex.getMessage());
			ex.printStackTrace();
			Helper.finishAndReportException(this,ex);
		}
	}
    
    private void runAirplaneModeState() {    
        // Hands the check to AirplaneModeState, passing this activity in both constructor
        // arguments.
        new AirplaneModeState(this, this).execute();
    }

    /**
     * Collects the distinct SSIDs from WifiManager's current scan results. When respond is true,
     * it reports either the names or a pass, and it fails when no network was seen.
     */
    private void parseWifiScanResults(boolean respond){
        XLog.d("\n\nparseWifiScanResults() called\nWiFi Status: " + this.wifiManager.getConnectionInfo().toString());

        Map<String, Integer> NetList = new HashMap<String, Integer>();
        List<ScanResult> scanResults = this.wifiManager.getScanResults();
        XLog.d("raw scan results: " + scanResults.toString());

        for(ScanResult SR:scanResults){
            // Keeps the first level seen for each SSID. For example, results "Lab" at -60 and then
            // "Lab" at -45 keep -60.
            if(!NetList.containsKey(SR.SSID)){
                NetList.put(SR.SSID, SR.level);
                XLog.d("Detected wifi: " + SR.SSID + " with signal at: " + SR.level + " dbm");

            }
        }

        if (respond){
        if(NetList.size()>0){
            // List mode adds one unnamed string Value per SSID to resultTest. HashMap iteration
            // order is unspecified, so the order of the names can differ between runs.
            if (this.returnWifiList){
                XLog.d("Wifi returning list of detected networks");

                resultTest.setResult(ReturnCodes.CODE_RESULT_VALUE);

                for (String value : NetList.keySet()) {
                    resultTest.addValue(new Value(null, "string", value));
                }
                finishAndSendResult(resultTest);
            } else {
                XLog.d("Wifi test passed. Returning RESULT_PASS");
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null,null);
            }
	    }	else {
            XLog.d("No wifi networks detected.");
            // An empty result list fails, in list mode as well as in pass mode.
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_NO_WIFI_NETWORKS_DETECTED, null, null);
        }
	 }
    }
 
	/**
	 * For the live call check, detaches the call-state listener and unregisters the inherited
	 * commandReceiver before handing the result to the superclass. Other checks go straight
	 * through to the superclass.
	 */
	@Override
    public void finishAndSendResult(Result result) 
	{
		if(testName.equals(TestNameEnum.CONNECTIVITY_LIVECALL_TEST.getTestName())) {
	        // unregister listener
			if(this.listenerRegistered && this.telephony != null) {
				XLog.d("Unregistering PhoneStateListener...");
	        	// LISTEN_NONE stops the callbacks, so a late IDLE cannot report a second result.
	        	this.telephony.listen(this.mPhoneListener, PhoneStateListener.LISTEN_NONE);
			}
			if(this.commandReceiver != null) {
				unregisterReceiver(this.commandReceiver);
			}
		}
		
		super.finishAndSendResult(result);
	}
    
 	@Override
	protected void onPause() {
 		super.onPause();
 		XLog.d("onPause()======================================================");
 		try {
 	       	if(testName.equals(TestNameEnum.CONNECTIVITY_NETWORK_SSI.getTestName()) || testName.equals(TestNameEnum.CONNECTIVITY_NETWORK_SSI_VALUE.getTestName())) { 	    		   
 	           // Stops signal-strength updates, which onResume starts again.
 	           this.telephonyManager.listen(signalStrengthListener, PhoneStateListener.LISTEN_NONE);
 	       } else if(testName.equals(TestNameEnum.CONNECTIVITY_NFC_TEST.getTestName())) {
 	        	if(nfcAdapter!= null) {
 	        		XLog.d("DisablingForegroundDispatch");
 	        		// Foreground dispatch is disabled when the activity leaves the foreground and
 	        		// re-enabled in onResume.
 	        		nfcAdapter.disableForegroundDispatch(this);
 	        	}
 	        } else if(testName.equals(TestNameEnum.CONNECTIVITY_WIFI_ON.getTestName())) {
 	        	// The wifi-on scan receiver does not unregister itself, so it is unregistered
 	        	// here.
 	        	if(this.wifiScanReceiver != null)
 	        		unregisterReceiver(this.wifiScanReceiver);
 	        }
 		} catch (Exception e) {
 			XLog.d("Exception: " + e.getMessage());
 			e.printStackTrace();
 		}
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 		
        try {
	       	if(testName.equals(TestNameEnum.CONNECTIVITY_NETWORK_SSI.getTestName()) || testName.equals(TestNameEnum.CONNECTIVITY_NETWORK_SSI_VALUE.getTestName())){ 	    		   
	           this.telephonyManager.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	           XLog.d("2");
	       } else if(testName.equals(TestNameEnum.CONNECTIVITY_NFC_TEST.getTestName())) {
	        	if(this.nfcAdapter != null) {
	        		XLog.d("EnablingForegroundDispatch");
	        		// Uses pendingIntent, filters and techLists from executeNfcTest. While this
	        		// activity is in front, dispatch routes matching tags to onNewIntent.
	        		this.nfcAdapter.enableForegroundDispatch(this, this.pendingIntent, this.filters, this.techLists);
	        	}
	        }
       } catch (Exception e) {
    	   e.printStackTrace();
   		   XLog.d("Exception: " + e.getMessage());
       }
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		// The NFC wait restarts with a new timeout, since onStop removed the old one.
		if(testName.equals(TestNameEnum.CONNECTIVITY_NFC_TEST.getTestName()) && nfcAdapter.isEnabled()) {

	       	try {
				executeNfcTest();
			} catch (IntentFilter.MalformedMimeTypeException e) {
				e.printStackTrace();
				XLog.e(this,e.getMessage());
			}
	       	
		}

		if(testName.equals(TestNameEnum.CONNECTIVITY_BLUETOOTH_TEST.getTestName())) {
			// Back from bluetooth settings: discovery starts and the receiver registers. Clearing
			// the flag lets onStop tear bluetooth down later.
			if(this.openSettings) {
				this.openSettings = false;
				this.bluetoothAdapter.startDiscovery();
				registerBluetoothReceiver();
			}
		}

		if (testName.equals(TestNameEnum.CONNECTIVITY_WIFI_LOAD_URL.getTestName())) {
			XLog.d("Wifi test done");
			// The load-url verdict is left to the user, who has just seen the page in the browser.
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
		}
		if (testName.equals(TestNameEnum.CONNECTIVITY_DATA_ON.getTestName()) ||
				testName.equals(TestNameEnum.CONNECTIVITY_DATA_OFF.getTestName())) {
			// Returning from the data settings counts as a pass, whatever the user changed there.
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
		}
		if (testName.equals(TestNameEnum.CONNECTIVITY_DATA_LOAD_URL.getTestName())) {
			// Works in two stages: if the page was already opened, the user is asked; otherwise,
			// after the settings path, the page is opened now and the user is asked on the next
			// return.
			if(this.isDataTestDone) {
				XLog.d("Data test done");
				ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
			} else {
				this.isDataTestDone = true;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(testUrl));
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		if(this.nfcTimeoutRunnable != null)
			this.handler.removeCallbacks(nfcTimeoutRunnable);

		if(testName.equals(TestNameEnum.CONNECTIVITY_BLUETOOTH_TEST.getTestName())) {
			// While the bluetooth settings detour is pending, nothing is torn down. Otherwise the
			// receiver is unregistered and bluetooth is switched off.
			if(!this.openSettings) {
				if (this.bluetoothReceiver != null) {
					try {
						unregisterReceiver(this.bluetoothReceiver);
					} catch (Exception e) {
						// already unregistered
					}
				}
				if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
					bluetoothAdapter.disable();
				}
			}
		}
	}

    @Override
    public void onBackPressed() {
		try{
			if(testName.equals(TestNameEnum.CONNECTIVITY_BLUETOOTH_TEST.getTestName())) {
				ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null,null);
			} else {
				ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null,null);
			}
		} catch (Exception e) {
    		XLog.d("Exception: " + e.getMessage());
    		e.printStackTrace();
    		Helper.finishAndReportException(this,e);
		}
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{         
	    super.onActivityResult(requestCode, resultCode, data);
	    XLog.d("**onActivityResult() in Call");
	    
	    if (requestCode == CALL_REQUEST) {
	    	XLog.d("**Returned from phone keypad (still in Call activity) resultCode: " + resultCode);
	    	if(data != null)
	        	XLog.d("data: " + data.toString());
	        else 
	        	XLog.d("onActivityResult/Call test: data is null");
	    	if(resultCode == Activity.RESULT_OK) {
	        	XLog.d("CALL_REQUEST: RESULT_OK");
	        } else if(resultCode == Activity.RESULT_CANCELED) {
	        	XLog.d("CALL_REQUEST: RESULT_CANCELED");
	        }
	    }
	}

	/**
	 * Stores a reading for the delayed check in runNetworkSignalStrength. That check reads it
	 * once, about 500 ms after setup, and converts it in place when the unit is "dbm".
	 */
	public void setSignalStrengthValue(int signalStrengthValue) {
		this.signalStrengthValue = signalStrengthValue;
	}

	/**
	 * Handles the three actions registered in registerBluetoothReceiver. The first broadcast
	 * starts the scan timeout, a named found device passes at once, STATE_OFF re-enables the
	 * adapter once, and STATE_ON starts discovery one second later.
	 */
	private class BluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		 try {
			XLog.d("   onReceive()");

			String action = intent.getAction();
			
			// The timeout starts on the first broadcast this receiver gets (a state change, or
			// discovery starting on an adapter that was already on). The flag makes sure only one
			// timeout is ever posted, even if the receiver is registered again from onRestart.
			if(!bluetoothTimeoutRunnableStarted) {
				bluetoothTimeoutRunnableStarted = true;
				bluetoothTimeoutRunnable = new Runnable() {
		             @Override
		             public void run() {
		                	if(deviceInfoList.size() < 2) { 
		                		// first entry is the instruction, so at least one discovered device is needed
		                		ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BLUETOOTH_DEVICE_NOT_DETECTED, null, null);
		                	} else {
		                		XLog.d("Discovered devices: " + deviceInfoList.toString());
		                		ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
		                	}
		             }
		        };
		        // For example, a bluetoothTimeout of 30 posts the verdict 30000 ms after the first
		        // broadcast this receiver gets.
		        handler.postDelayed(bluetoothTimeoutRunnable, bluetoothTimeout * 1000);
			}
			
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	            // Devices without a name are skipped and do not count toward the pass.
	            if(device.getName() != null) {
					final String currentDevice = device.getName();
					currentBluetoothCount++;
					// The name is added to the screen through handler.post, on the handler created
					// in runBluetoothScanTest.
					java.lang.Runnable runnable = new Runnable() {
                        public void run() {
                              TextView tvInstruction = BuildViewHelper.createTextView(ConnectivityActivityTest.this.context, currentDevice, Gravity.CENTER, 15, Color.WHITE);
                              bluetoothLayout.addView(tvInstruction);
                        }
                    };
                    handler.post(runnable);
					
					deviceInfoList.add(currentDevice);
					XLog.d("Discovered: " + currentDevice);
					// Because the count was just incremented, this is always true, so the first
					// named device found sends a pass immediately, and the pending timeout is
					// dropped so that it sends no second result.
					if(currentBluetoothCount > 0) {
						handler.removeCallbacks(bluetoothTimeoutRunnable);
						ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
					}
				} else {
	                XLog.d("device.getName() is null");
	            }
			} else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
		        XLog.d("BluetoothAdapter.ACTION_STATE_CHANGED fired.");
			    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
			    case BluetoothAdapter.STATE_OFF:
			    	XLog.d("   STATE_OFF");
			    	// The re-enable is posted rather than done inline. bluetoothHasRun keeps a
			    	// later STATE_OFF from switching the adapter back on a second time.
			    	if(!bluetoothHasRun) {
					    bluetoothHasRun = true;
					    if(bluetoothAdapter != null) {
					    	java.lang.Runnable runnable = new Runnable() {
		                          @Override
		                          public void run() {
		                              XLog.d("   Enabling bluetooth...");
		                              bluetoothAdapter.enable();
		                          }
		                    };
		                    handler.post(runnable);
					    }
				    } 
			      	break;
			    case BluetoothAdapter.STATE_TURNING_OFF:
			    	XLog.d("   STATE_TURNING_OFF");
			    break;
			    case BluetoothAdapter.STATE_ON:
			    	XLog.d("   STATE_ON");
                    // Discovery starts one second after STATE_ON, and the ACTION_FOUND broadcasts
                    // it produces come back to this receiver.
                    if (bluetoothAdapter != null) {
					    java.lang.Runnable runnable = new Runnable() {
	                          @Override
	                          public void run() {
	                              XLog.d("   Scanning for bluetooth devices...");
	                              bluetoothAdapter.startDiscovery();
	                          }
	                    };
	                    handler.postDelayed(runnable, 1*1000);
                    }
			      break;
			    case BluetoothAdapter.STATE_TURNING_ON:
			    	XLog.d("   STATE_TURNING_ON");
			    break;
			    default:
			    break;
			    }
			}
		 } catch (Exception e) {
		            	XLog.d("Exception: " + e.getMessage());
		            	e.printStackTrace();
			            // Exceptions raised inside the receiver are reported as exception results.
			            Helper.finishAndReportException(ConnectivityActivityTest.this, e);
		}
		}
	}
}
