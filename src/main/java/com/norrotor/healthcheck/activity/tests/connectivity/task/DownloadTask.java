package com.norrotor.healthcheck.activity.tests.connectivity.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads a file to measure throughput, holding a partial wake lock and showing a progress
 * dialog until onPostExecute (or onCancelled).
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

	private Context context;
	private PowerManager.WakeLock mWakeLock;
	private ProgressDialog mProgressDialog;
	private AbstractActivity activity;
	private double speed;
	private long startTime;

	public DownloadTask(Context context, AbstractActivity activity, ProgressDialog progressDialog, double speed, long startTime) {
		
		this.context = context;
		this.activity = activity;
		this.mProgressDialog = progressDialog;
		this.speed = speed;
		this.startTime = startTime;
	}

	@Override
	protected String doInBackground(String... sUrl) {
		InputStream input = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(sUrl[0]);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();

			// expect HTTP 200 OK
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "Server returned HTTP " + connection.getResponseCode()
						+ " " + connection.getResponseMessage();
			}

			// this will be useful to display download percentage
			// might be -1: server did not report the length
			int fileLength = connection.getContentLength();

			// download the file
			input = connection.getInputStream();

			byte data[] = new byte[8192];
			long total = 0;
			int count;
			// Data is read into a reused 8 KB buffer and discarded; only the byte count matters.
			while ((count = input.read(data)) != -1) {
				// allow canceling
				if (isCancelled()) {
					input.close();
					// A cancelled task returns null; onCancelled, not onPostExecute, then
					// releases the wake lock taken in onPreExecute.
					return null;
				}
				total += count;
				
				// publishing the progress....
				if (fileLength > 0) // only if total length is known
					publishProgress((int) (total * 100 / fileLength));
			}
			
			long endTime = System.currentTimeMillis();
			// startTime comes from the caller, so the time measured includes everything from that
			// moment, not just this transfer.
			double downloadTime = ((double) (endTime - startTime)) / 1000;
			XLog.d("[SPEED TEST] Download time: " + downloadTime + " ms");
			
			// Uses the bytes read, which a server that reports no length (-1) also gives, in MB
			// per second: 10485760 bytes in 4 s gives 2.5.
			speed = ((double) total) / (1024 * 1024) / downloadTime;
			// Rounds to two decimals; Locale.US forces a '.' separator so parseDouble can read it
			// back.
			speed = Double.parseDouble((String.format(Locale.US, "%.2f", speed)));
			XLog.d("[SPEED TEST] File size: " + fileLength);
			XLog.d("[SPEED TEST] Speed: " + speed + " MBs");
			

		} catch (Exception e) {
			return e.toString();
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}

			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// take CPU lock to prevent CPU from going off if the user
		// presses the power button during download
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		mWakeLock.acquire();
		mProgressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// if we get here, length is known, now set indeterminate to false
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String s) {
		mWakeLock.release();
		mProgressDialog.dismiss();
		// A non-null string is an error message, and null means success.
		if (s != null){
			Toast.makeText(context, "Download error: " + s, Toast.LENGTH_LONG)
					.show();
			ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 
					ReturnCodes.REASON_DOWNLOADING_ERROR, null, null);
		}
			
		else {
			Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
			ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, speed, "double");
		}
	}

	@Override
	protected void onCancelled(String s) {
		mWakeLock.release();
		mProgressDialog.dismiss();
	}

}
