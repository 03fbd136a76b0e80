/*
 * Runs the HDMI part of a two-step test by reacting to HDMI plug broadcasts. A plug event sets a
 * flag, shows a toast and changes the on-screen instruction. A later unplug event finishes the
 * test, but only if a plug was seen first: it cancels the host activity's timeout and sends an
 * ask-user result. The two flags keep state across broadcasts, so the order plug-then-unplug is
 * what completes the test.
 */
package com.norrotor.healthcheck.activity.tests.general.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

/**
 * Broadcast Receiver that handles HDMI plug/unplug events for the HDMI test
 */
public class HdmiReceiver extends BroadcastReceiver {

    /**
     * Incoming intents are compared against this action, and any other action is ignored.
     */
    final String HDMI_INTENT = "android.intent.action.HDMI_PLUGGED";

    private AbstractActivity activity;

    private TextView tvInstruction;
    /**
     * Set by the first plug event and never cleared, so it gates completion when an unplug
     * arrives.
     */
    private boolean hdmiConnected = false;
    private boolean hdmiDisconnected = false;

    /**
     * The activity supplies the handler and timeout runnable and receives the result; the TextView
     * is rewritten on connect.
     */
    public HdmiReceiver(AbstractActivity activity, TextView tvInstruction) {
        this.activity = activity;
        this.tvInstruction = tvInstruction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            XLog.d("[HDMI-listener] onReceive: " + action);
            if (action.equals(HDMI_INTENT)) {
                // A "state" extra of true means plugged; a missing extra reads as false and is
                // treated as an unplug.
                boolean hdmiConnected = intent.getBooleanExtra("state", false);

                if (hdmiConnected) {
                    XLog.d("HDMI connected");
                    XLog.toast(activity.getApplicationContext(), LocalizedStrings.getString("RESULT_HDMI_CONNECTED"), false);
                    this.hdmiConnected = true;
                    tvInstruction.setText("You should see this on TV screen");
                } else {
                    XLog.d("HDMI disconnected");
                    XLog.toast(activity.getApplicationContext(), LocalizedStrings.getString("RESULT_HDMI_DISCONNECTED"), false);
                    this.hdmiDisconnected = true;
                    // If the first part of HDMI test completed (only if hdmi was connected previously)
                    // then completing second part (disconnecting HDMI)
                    if (this.hdmiConnected) {
                        // Cancelling the pending timeout first keeps it from also reporting after
                        // this result is sent.
                        if (this.activity.getHandler() != null && this.activity.getTimeoutRunnable() != null)
                            this.activity.getHandler().removeCallbacks(this.activity.getTimeoutRunnable());
                        // An unplug with no earlier plug only logs and toasts, so the test keeps
                        // waiting.
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
                    }
                }
            }
        } catch (Exception e) {
            // A null action or any other failure ends here, and nothing is reported to the
            // activity.
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
