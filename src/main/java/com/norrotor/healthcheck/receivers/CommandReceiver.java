/*
 * Handles the abort-test broadcast. When it arrives, the receiver ends the current test through
 * Helper with an abort result code and reason, then finishes the activities started with request
 * codes 1000 and 2000. Any other action is ignored, and every exception is logged instead of being
 * thrown out of onReceive.
 */
package com.norrotor.healthcheck.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.utils.XLog;

/**
 * ---------------------------------------------------------------------------
 * Broadcast receiver for commands.
 * ---------------------------------------------------------------------------
 * 
 * Implemented commands:
 * - abort current test
 *
 */
public class CommandReceiver extends BroadcastReceiver
{
    /** Abort-test related command and respective permission */
    public static final String ACTION_ABORT_TEST = "com.norrotor.osgc.healthcheck.ACTION_ABORT_TEST";
    /**
     * Permission name paired with the abort action.
     */
    public static final String PERMISSION_ABORT_TEST = "com.norrotor.osgc.healthcheck.PERMISSION_ABORT_TEST";

    @Override
    public void onReceive(Context c, Intent i)
    {
        try {
            String action = i.getAction();
            // [1] Abort current test
            if (action.equals(ACTION_ABORT_TEST)) {
                XLog.d("[LIFECYCLE] CommandReceiver.onReceive");
                XLog.d("ACTION_ABORT_TEST received. Killing current test...");
                XLog.d("Application info: " + c.getApplicationInfo().toString());
                // The Context is cast to Activity, so this path works only when the receiver is
                // registered from an Activity; otherwise the cast throws and the catch below logs
                // it.
                Helper.abortOrFailActivity((Activity) c, ReturnCodes.CODE_RESULT_ABORT, ReturnCodes.REASON_ABORTED_BY_CLIENT_APP);
                ((Activity) c).finishActivity(1000);
                ((Activity) c).finishActivity(2000);
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
