/*
 * Runs one device-information test per launch, chosen in onCreate by matching the inherited test
 * name against TestNameEnum entries. Each test reads a platform value or check and reports it once
 * through ResultHelper.sendResponse, as a plain value, a pass or a warning. The Samsung
 * software-version path instead fills the inherited result object through DeviceInfo and finishes
 * with that object. Unknown names are cancelled as not implemented, and any exception a test
 * throws is reported through Helper.finishAndReportException.
 */
package com.norrotor.healthcheck.activity.tests.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.RootUtils;
import com.norrotor.healthcheck.utils.XLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class DeviceInfoActivityTest extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The enum name is the receiver of equals, so a null test name matches nothing and
			// falls through to the not-implemented branch.
			if (TestNameEnum.DEVICE_IMEI.getTestName().equals(testName)) {
				runImeiTest();
			}
			else if (TestNameEnum.DEVICE_SW_VERSION.getTestName().equals(testName)) {
				runSwVersionTest();
			}				
			else if (TestNameEnum.DEVICE_OS_VERSION.getTestName().equals(testName)) {
				runOsVersionTest();
			}			
			else if (TestNameEnum.DEVICE_MANUFACTURER.getTestName().equals(testName)) {
				runManufacturerTest();
			}
			else if (TestNameEnum.DEVICE_MODEL.getTestName().equals(testName)) {
				runModelTest();
			}
			else if (TestNameEnum.DEVICE_DEVICE.getTestName().equals(testName)) {
				runDeviceTest();
			}
			else if (TestNameEnum.DEVICE_IS_ROOTED.getTestName().equals(testName)) {
				runRootTest();
			}
			else if (TestNameEnum.DEVICE_IS_SIMLOCKED.getTestName().equals(testName)) {
				runSimLockedTest();
			}	
			else if (TestNameEnum.DEVICE_UNIQUE_IDENTIFIER.getTestName().equals(testName)) {
				runUniqueIdentifierTest();
			}	
			else {
				Helper.abortOrFailActivity(this, ReturnCodes.CODE_RESULT_CANCELLED,
						ReturnCodes.REASON_TEST_NOT_IMPLEMENTED);
			}
		} catch (Exception e) {
            // This catch also receives exceptions from the test methods, such as a
            // SecurityException from getDeviceId when the phone-state permission is not granted.
            XLog.d("Exception in DeviceInfoActivityTest.onCreate(): " + e.getMessage());
			e.printStackTrace();
            Helper.finishAndReportException(this, e);
		}
		
	}
	
	private void runUniqueIdentifierTest() {
		// Sends whichever serial DeviceInfo finds first, which is Build.SERIAL when no property
		// gives a value.
		ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, 
				DeviceInfo.getSerialNumber(this), "string");
	}

	/**
	 * A SIM locked to a network is reported like a rooted device, with code 4 and value 1; any
	 * other SIM state passes.
	 */
	private void runSimLockedTest() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only the network-locked SIM state counts; absent, PIN-locked and PUK-locked SIMs all
		// pass.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_WARNING, ReturnCodes.VALUE_SIM_LOCKED, null, null);
		} else {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
		}
	}
	
	private void runImeiTest(){
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		
		ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, imei, "string");
	}
	
	private void runSwVersionTest() {
		String version = Build.DISPLAY;
		String manufacturer = Build.MANUFACTURER;
		
		// Non-Samsung devices report Build.DISPLAY as one string value, while Samsung devices
		// report three separate values (CSC, CP and AP versions) in the result object.
		if(!manufacturer.toUpperCase(Locale.ENGLISH).equalsIgnoreCase("SAMSUNG")){
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, version, "string");
		} else {
			DeviceInfo.getSoftInfo(this, resultTest);
			finishAndSendResult(resultTest);
		}
	}

	private void runOsVersionTest(){
		String version = Build.VERSION.RELEASE;
		
		ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, version, "string");
	}
	
	private void runManufacturerTest(){
		String manufacturer = Build.MANUFACTURER;
		
		ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, manufacturer, "string");
	}
	
	private void runModelTest(){
		String model = Build.MODEL;
		
		ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, model, "string");
	}
	
	private void runDeviceTest(){
		String device = Build.DEVICE;
		
		ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, device, "string");
	}
	
	private void runRootTest(){
		// RootUtils makes the decision; a rooted device gives a warning carrying
		// VALUE_ROOT_PRESENT rather than a failure.
		boolean isRooted = RootUtils.isDeviceRooted(this);
		
		if(isRooted){
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_WARNING, 
					ReturnCodes.VALUE_ROOT_PRESENT, null, null);
		} else {
			ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
		}
		
	}
	
	@Deprecated
	private void runProductCodeTest() {
		try {
	        // Starts adb as a child process, reads its standard output in 4096-char chunks until
	        // end of stream and prints it; nothing is sent as a test result.
	        final Process process = new ProcessBuilder().command(
	            "adb", "-d", "shell", "getprop", "ril.product_code"
	        ).start();

	        BufferedReader bufferedReader = new BufferedReader(
	            new InputStreamReader(process.getInputStream())
	        );

	        final StringBuilder log = new StringBuilder();

	        int n;
	        char[] buffer = new char[4096];
	        while ((n = bufferedReader.read(buffer)) != -1) {
	            log.append(buffer, 0, n);
	        }

	        System.out.println(log);

	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
