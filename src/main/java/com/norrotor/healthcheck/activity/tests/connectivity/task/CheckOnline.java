/*
 * Checks in the background whether a URL answers with HTTP 200, then acts on that yes/no answer
 * according to the test name. doInBackground returns false before any request when no network is
 * active and connected. onPostExecute runs on the UI thread and, depending on the test name fixed
 * in the constructor, sends a data-connection value, opens a web page, starts a Wi-Fi connection
 * or reports a pass.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.activity.tests.connectivity.ConnectivityActivityTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckOnline extends AsyncTask<String, Void, Boolean> {

	private AbstractActivity activity;
	private String testName;

	public CheckOnline(AbstractActivity activity, String testName) {
		this.activity = activity;
		this.testName = testName;
	}

	/**
	 * Try to connect to an url
	 */
	@Override
	protected Boolean doInBackground(String... strings) {

		// Only the first argument is used, and it must be present, because strings[0] is read here
		// before any check.
		XLog.d("doInBackground with url: " + strings[0]);

		ConnectivityManager cm =
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			try {
				URL url = new URL(strings[0]);
				XLog.d(url.toString());

				HttpURLConnection urlc = (HttpURLConnection) url
						.openConnection();
				urlc.setRequestMethod("GET");
				urlc.setDoOutput(false);
				// 3 seconds timeout
				urlc.setConnectTimeout(3000);
				urlc.setUseCaches(false);
				urlc.setDoInput(true);
				urlc.connect();

				int responseCode = urlc.getResponseCode();
				XLog.d("Result Code : " + responseCode);

				// Any other status counts as offline, so a redirect such as 301 gives false.
				return responseCode == HttpURLConnection.HTTP_OK;

			} catch (MalformedURLException e1) {
				XLog.d("Connection FAILED due to MalformedURLException!: " + e1.getMessage());
				return false;
			} catch (IOException e) {
				XLog.d("Connection FAILED due to IOException!: " + e.getMessage());
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		XLog.d("onPostExecute returned: " + result);

		if (testName.equals(TestNameEnum.CONNECTIVITY_DATA_CONNECTION_PRESENT.getTestName())) {
			ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, result ? ReturnCodes.VALUE_DATA_CONNECTION_PRESENT : ReturnCodes.VALUE_DATA_CONNECTION_NOT_PRESENT,
					"int");
		} else if (testName.equals(TestNameEnum.CONNECTIVITY_WIFI_LOAD_URL.getTestName())) {
			// For the Wi-Fi URL test, a reachable page is opened and an unreachable one triggers a
			// Wi-Fi connection attempt.
			if (result) {
				((ConnectivityActivityTest) activity).openWebPage();
			} else {
				((ConnectivityActivityTest) activity).connectWifiNetwork();
			}
		} else {
			// Every other test name reverses the order: a failed check leads to
			// connectWifiNetwork, and a success sends a plain pass with no value.
			if (!result) {
				((ConnectivityActivityTest) activity).connectWifiNetwork();
			} else {
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
			}
		}

		super.onPostExecute(result);
	}

}
