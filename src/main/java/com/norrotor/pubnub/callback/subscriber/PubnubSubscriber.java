/*
 * Keeps the device subscribed to one channel at a time, derived from a pin, and switches channels
 * when the pin changes. setPin decides whether to unsubscribe and resubscribe. subscribe records
 * the pin, reports a connecting status to the listener at once, then makes the Pubnub subscribe
 * call on a background thread. Messages from every channel go to one shared SubscriptionCallback.
 */
package com.norrotor.pubnub.callback.subscriber;

import android.app.Application;

import com.google.gson.Gson;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubException;
import com.norrotor.pubnub.PubnubListener;
import com.norrotor.pubnub.callback.publisher.PubnubPublisher;
import com.norrotor.pubnub.event.PubnubMessageEvent;
import com.norrotor.pubnub.event.PubnubStatus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class PubnubSubscriber {
    public static final String CHANNEL_SUFFIX = "_device";

    private final Pubnub pubnub;
    private final SubscriptionCallback subscriptionCallback;
    private final PubnubListener listener;
    /**
     * A single thread runs subscribe calls one after another, in the order they were submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private String currentPin;

    public PubnubSubscriber(Application application, PubnubPublisher pubnubPublisher, Gson gson, Pubnub pubnub, PubnubListener listener) {
        this.subscriptionCallback = new SubscriptionCallback(application, pubnubPublisher, gson, listener);
        this.listener = listener;
        this.pubnub = pubnub;
    }

    /**
     * Repeating the current pin does nothing, and a new pin unsubscribes the old channel before
     * subscribing. With no current pin, a null pin is ignored.
     */
    public void setPin(final String pin) {
        if (currentPin != null) {
            if (currentPin.equals(pin)) {
                return;
            }
            unsubscribe(currentPin);
            subscribe(pin);
        } else if (pin != null) {
            subscribe(pin);
        }
    }

    private String getChannel(String currentPin) {
        // For example, pin 1234 gives channel 1234_device.
        return currentPin + CHANNEL_SUFFIX;
    }

    private void subscribe(final String pin) {
        currentPin = pin;
        listener.onMessageReceived(new PubnubMessageEvent(PubnubStatus.SUBSCRIPTION_CONNECTING));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    pubnub.subscribe(getChannel(pin), subscriptionCallback);
                } catch (PubnubException e) {
                    // Clearing the pin lets a later setPin with the same pin retry instead of
                    // being skipped as unchanged.
                    currentPin = null;
                    Timber.e(e.getPubnubError().getErrorString());
                    Timber.e(e);
                }
            }
        });
    }

    private void unsubscribe(String currentPin) {
        try {
            pubnub.unsubscribe(getChannel(currentPin));
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
