/*
 * Shows a confirmation dialog before the app quits. Confirming unsubscribes the shared Pubnub
 * client from all its channels and then ends the process, while cancelling only closes the dialog.
 * PubnubSBE.init must already have run, because the client is fetched from that singleton when the
 * dialog is built.
 */
package com.norrotor.pubnub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pubnub.api.Pubnub;

import timber.log.Timber;

public class ExitDialog {

    public static void exitApplication(
            Activity activity) {

        final Pubnub pubnub = PubnubSBE.get().getPubnub();

        Timber.i(">> exitApplication");
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(R.string.exit_dialog_message);
        dialog.setTitle(R.string.exit_dialog_title);
        dialog.setPositiveButton(R.string.exit_dialog_action_validate,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Timber.i(">> Positive Button");

                        // Unsubscribe and exit
                        pubnub.unsubscribeAllChannels();

                        System.exit(0);
                    }
                });
        dialog.setNegativeButton(R.string.exit_dialog_action_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dialog.show();
    }
}
