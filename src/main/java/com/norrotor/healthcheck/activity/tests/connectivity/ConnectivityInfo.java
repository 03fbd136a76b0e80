/*
 * Helper around an AbstractActivity for network checks and radio switches. ping runs the system
 * ping binary and returns its text output. isOnline and isOnline2 ask ConnectivityManager for the
 * active network, and the second also makes an HTTP request. disableWifiBluetooth turns off
 * whichever radios are on, and enableWifiBluetooth turns on only those whose flag is true, so a
 * caller that records which were on can restore them. Failures are mostly logged and come back as
 * null or false rather than thrown.
 */
package com.norrotor.healthcheck.activity.tests.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.utils.XLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ConnectivityInfo {

	/**
	 * Source of system services for isOnline and both radio methods; isOnline2 uses its own
	 * parameter instead.
	 */
	private AbstractActivity activity;

	public ConnectivityInfo(AbstractActivity a) {
		this.activity = a;
	}

	public String ping(String url) {
		String str = null;

		try {
			// Runs /system/bin/ping with eight echo requests, so the call blocks until ping
			// finishes; url is appended as is and should be a host name or address.
			String cmd = "ping -c 8 " + url;
			cmd = "/system/bin/" + cmd;

			Process process = Runtime.getRuntime().exec(cmd);

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			int i;
			char[] buffer = new char[4096];
			StringBuffer output = new StringBuffer();

			// read returns -1 at end of stream, which ends the loop; each pass appends only the i
			// characters actually read into the 4096-char buffer.
			while ((i = reader.read(buffer)) > 0)
				output.append(buffer, 0, i);
			reader.close();

			str = output.toString();
		} catch (IOException e) {
			XLog.d("Exception in ping(): " + e.getMessage());
			e.printStackTrace();
		}

		// Null when the command could not be run or read; otherwise the whole output, which may be
		// empty.
		return str;
	}

	public boolean isOnline() {
		boolean isOnline = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// A network that is still connecting counts as online; a null NetworkInfo means there
			// is no active network.
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				return true;
			}
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
		return isOnline;
	}

	/**
	 * Stricter than isOnline: it needs a connected active network and a successful HTTP request to
	 * a fixed host.
	 */
	public boolean isOnline2(AbstractActivity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			try {
				URL url = new URL("http://www.google.com");
				HttpURLConnection urlc = (HttpURLConnection) url
						.openConnection();
				// Only connecting is limited to 3000 ms; no read timeout is set.
				urlc.setConnectTimeout(3000);
				urlc.connect();
				// Only status 200 counts, so a redirect or an error status gives false.
				if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
					return true;
				} else {
					return false;
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Enables bluetooth and/or wifi back
	 */
	public void enableWifiBluetooth(boolean enableBluetooth, boolean enableWifi) {
		try {
			// Bluetooth
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			// Both radios share one try block, so an exception while enabling Bluetooth leaves
			// Wi-Fi untouched.
			if (enableBluetooth) {
				mBluetoothAdapter.enable();
				XLog.d("Enabling bluetooth back");
			}

			// Wifi
			WifiManager mWifiManager = (WifiManager) activity
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			// Nothing is switched off here; a false flag leaves that radio as it is.
			if (enableWifi) {
				mWifiManager.setWifiEnabled(true);
				XLog.d("Enabling wifi back");
			}
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Disables bluetooth and wifi if they are enabled
	 */
	public void disableWifiBluetooth() {
		try {
			// Bluetooth
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			// Devices without Bluetooth return a null adapter, and that case is skipped.
			if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.disable();
				XLog.d("Disabling bluetooth to check for mobile network state");
			}

			// Wifi
			WifiManager mWifiManager = (WifiManager) activity
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			// Wi-Fi is switched off only when it is on, so a second call does nothing.
			if (mWifiManager.isWifiEnabled()) {
				mWifiManager.setWifiEnabled(false);
				XLog.d("Disabling wifi to check for mobile network state");
			}
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

}
