/*
 * Event wrapping an Intent in an IntentStarter at construction time.
 */
package com.norrotor.pubnub.event;

import android.content.Intent;

import com.norrotor.pubnub.IntentStarter;

/**
 * Event to start intent
 */

public class IntentStarterEvent implements Event {
    public final IntentStarter intentStarter;

    public IntentStarterEvent(Intent intent) {
        intentStarter = new IntentStarter(intent);
    }
}
