/*
 * Reads the device's SMS store through a ContentResolver and returns small JSON objects: counts of
 * sent and received messages and the date of the newest sent and received message. Each public
 * method only forwards to a private one that queries the sent or inbox table, using the Telephony
 * provider URI from API 19 on and a parsed sms URI before that. None of them throws; on failure
 * the object carries an error message, with count set to ERROR_RET or with no date.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.info;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.norrotor.healthcheck.utils.XLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsInfo {
	
	/**
	 * Count reported when a query fails, so a caller can tell a failed read from zero messages.
	 */
	public static final int ERROR_RET = -1;

	public static JSONObject getSmsSentCount(ContentResolver resolver){
		return _getSmsSentCount(resolver);
	}
	
	public static JSONObject getSmsReceivedCount(ContentResolver resolver){
		return _getSmsReceivedCount(resolver);
	}
	
	public static JSONObject getSmsLastSendDate(ContentResolver resolver){
		return _getSmsLastSentDate(resolver);
	}
	
	public static JSONObject getSmsLastReceivedDate(ContentResolver resolver){
		return _getSmsLastReceivedDate(resolver);
	}
	
	private static JSONObject _getSmsSentCount(ContentResolver resolver){
		JSONObject jsonObject = new JSONObject();
		try{

			// Replaced below on API 19 and later, so only older platforms query this parsed URI.
			Uri message = Uri.parse("content://sms/sent");
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
			
			Cursor c = null;
			int count = 0;
			
			// From KitKat (API 19) on, use the Telephony provider URI
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				message = Telephony.Sms.Sent.CONTENT_URI;
			}
			
			// A null cursor or a missing read permission throws here or in the loop and lands in
			// the catch, giving count -1.
			c = resolver.query(message, null, null, null, "date DESC"); // Starts
																	// from newest
			
			while (c.moveToNext()) {
				// Each row is stepped through once, so 250 sent messages give {"count":250}; the
				// sort order has no effect on the count.
				count++;
			}
			c.close();
			
			jsonObject.put("count",count);
			return jsonObject;
		}
		catch(Exception e){
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			try {
				// count becomes -1 and error holds the exception message; when that message is
				// null, org.json leaves the error key out.
				jsonObject.put("count",ERROR_RET);
				jsonObject.put("error", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject;
		}
	}
	
	/**
	 * Same steps as _getSmsSentCount, on the inbox table.
	 */
	private static JSONObject _getSmsReceivedCount(ContentResolver resolver){
		JSONObject jsonObject = new JSONObject();
		try{

			Uri message = Uri.parse("content://sms/inbox");
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
			
			Cursor c = null;
			int count = 0;
			
			// From KitKat (API 19) on, use the Telephony provider URI
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				message = Telephony.Sms.Inbox.CONTENT_URI;
			}
			
			c = resolver.query(message, null, null, null, "date DESC"); // Starts
																	// from newest
			
			while (c.moveToNext()) {
				count++;
			}
			c.close();
			
			jsonObject.put("count",count);
			return jsonObject;
		}
		catch(Exception e){
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			try {
				jsonObject.put("count",ERROR_RET);
				jsonObject.put("error", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject;
		}
	}

	
	private static JSONObject _getSmsLastSentDate(ContentResolver resolver){
		JSONObject jsonObject = new JSONObject();
		try{
			Uri message = Uri.parse("content://sms/sent");
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
			
			Cursor c = null;
			// Kept when the table is empty, so an empty store gives {"date":"unknown"} rather than
			// an error.
			String date = "unknown";
			
			// From KitKat (API 19) on, use the Telephony provider URI
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				message = Telephony.Sms.Sent.CONTENT_URI;
			}
			
			// Newest first, so the first row holds the latest message date.
			c = resolver.query(message, null, null, null, "date DESC"); // Starts
																	// from newest

			if (c.moveToNext()) {
				// The date column holds milliseconds since the epoch as text. It is formatted in
				// the device's default time zone and locale; for example, 0 in UTC gives
				// 01-Jan-1970 00:00.
				String dateLong = c.getString(c.getColumnIndex("date"));
				date = sdf.format(new Date(Long.parseLong(dateLong)));
			}

			c.close();
			
			jsonObject.put("date", date);
			return jsonObject;
			
		}
		catch(Exception e){
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			try {
				// Putting null removes the date key in org.json, so a failed read carries only the
				// error key, which sets it apart from the unknown result.
				jsonObject.put("date",null);
				jsonObject.put("error", "Exception in _getSmsLastSentDate: " + e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject;
		}
	}
	
	private static JSONObject _getSmsLastReceivedDate(ContentResolver resolver){
		JSONObject jsonObject = new JSONObject();
		try{
			// Mirrors _getSmsLastSentDate on the inbox table; only the URI and the error text
			// differ.
			Uri message = Uri.parse("content://sms/inbox");
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
			
			Cursor c = null;
			String date = "unknown";
			
			// From KitKat (API 19) on, use the Telephony provider URI
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				message = Telephony.Sms.Inbox.CONTENT_URI;
			}
			
			c = resolver.query(message, null, null, null, "date DESC"); // Starts
																	// from newest

			if (c.moveToNext()) {
				String dateLong = c.getString(c.getColumnIndex("date"));
				date = sdf.format(new Date(Long.parseLong(dateLong)));
			}

			c.close();
			
			jsonObject.put("date", date);
			return jsonObject;
			
		}
		catch(Exception e){
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			try {
				jsonObject.put("date",null);
				jsonObject.put("error", "Exception in _getSmsLastReceivedDate: " + e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject;
		}
	}

}
