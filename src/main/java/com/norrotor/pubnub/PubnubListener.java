package com.norrotor.pubnub;

import com.norrotor.pubnub.event.PinEvent;
import com.norrotor.pubnub.event.PubnubMessageEvent;

/**
 * Callbacks through which the publisher and subscriber report status, pin and intent events.
 */
public interface PubnubListener {

    void onMessageReceived(PubnubMessageEvent status);

    void onNewPin(PinEvent pinEvent);

    void startIntent(IntentStarter intentStarter);

}
