package com.norrotor.healthcheck.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.utils.XLog;

public class Helper {
	
	public static void saveLanguage(Context ctx, String lang) {
	    // Language is kept in private preferences "prefs" under "language"; commit writes
	    // synchronously.
	    SharedPreferences settings = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("language", lang);
	    editor.commit();
	}
	
	public static String getLanguage(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Returns an empty string when no language was saved yet.
		return settings.getString("language", "");
	}
	
	/**
	 * Finish and Send the Exception Information
	 * 
	 * @param activity 
	 * @param ex
	 *            Exception to report
	 */
	public static void finishAndReportException(AbstractActivity activity, Exception ex) {
		// Builds a failed result (1, reason 104) for the current test with the stack trace as an
		// "exception" value. The activity is still finished with RESULT_OK; failure is carried
		// only in the result.
		XLog.d(activity,">> finishAndReportException: "+ex.toString());
		Result rt = new Result();
		rt.setTestname(activity.getResultTest().getTestname());
		rt.setResult(ReturnCodes.CODE_RESULT_FAIL);
		rt.setReason(String.valueOf(ReturnCodes.REASON_EXCEPTION));
		Value rv = new Value();
		rv.setName("exception");
		rv.setValue(getStackTraceString(ex));
		rt.addValue(rv);

		XLog.d(activity,"finishAndSendResult : "+rt.toString());
		Intent intent = new Intent();
		intent.putExtra("healthcheck", rt);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
	
	
	/**
	 * Finish activity and build a result with code and reason to send result
	 * @param activity 
	 * @param codeResult
	 * @param reason
	 */
	public static void abortOrFailActivity(Activity activity,int codeResult, int reason) {
		// A test activity returns the one Result with no test name, which TestLauncher skips; the
		// TestLauncher itself returns it inside a Results list, as its caller expects.
		XLog.d(">> _abortOrFailActivity:\n Code Result: "+codeResult+" \\ Reason: "+reason);
		Results resultTest = new Results();
		Result rt = new Result();
		rt.setResult(codeResult);
		rt.setReason(String.valueOf(reason));
		resultTest.addResult(rt);
	
		XLog.d("abort or fail test: "+rt.toString());
		Intent intent = new Intent();
		intent.putExtra("healthcheck", activity instanceof AbstractActivity ? rt : resultTest);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
	
	
	/**
	 * get Stack Trace Exception
	 */
	public static String getStackTraceString(Throwable e) {
		return Log.getStackTraceString(e);
	}

}
