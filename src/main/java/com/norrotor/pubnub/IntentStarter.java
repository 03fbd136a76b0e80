/*
 * Holds an Intent and starts it for a result from either an Activity or a Fragment, always with
 * request code 1.
 */
package com.norrotor.pubnub;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

public class IntentStarter {

    private static final int REQUEST_CODE = 1;
    private final Intent intent;

    public IntentStarter(final Intent intent) {
        this.intent = intent;
    }

    public void with(final Activity activity) {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void with(final Fragment fragment) {
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

}
