/*
 * Process-wide coordinator for pairing and sending health-check results over Pubnub. It owns the
 * Pubnub client, a publisher and a subscriber, and passes itself to both as their listener so
 * their events come back through here. When the network is available it makes a pairing pin and
 * gives it to both of them; when it isn't, or the subscription drops, it clears the pin and tries
 * again every 3 seconds. Events are handed to the one registered listener on the main thread.
 * Activity results move the state forward and are published with that state.
 */
package com.norrotor.pubnub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.pubnub.api.Pubnub;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.pubnub.callback.publisher.PubnubPublisher;
import com.norrotor.pubnub.callback.subscriber.PubnubSubscriber;
import com.norrotor.pubnub.event.PinEvent;
import com.norrotor.pubnub.event.PubnubMessageEvent;
import com.norrotor.pubnub.event.PubnubStatus;
import com.norrotor.pubnub.util.ConnectivityUtils;

import java.security.SecureRandom;
import java.util.Random;

import timber.log.Timber;

public class PubnubSBE implements PubnubListener {

    /**
     * Stays null until init runs, so get returns null before that.
     */
    private static PubnubSBE INSTANCE;
    /**
     * Main-looper handler used both to pass events to the listener and to queue the delayed retry
     * under the "start" token.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Application application;
    private final Pubnub pubnub;
    private final PubnubPublisher publisher;
    private final PubnubSubscriber subscriber;


    private static final String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ";

    /**
     * A null pin means not connected. It is set only in onNewPin.
     */
    private String pin;

    private static boolean isHome = true;

    private PubnubListener pubnubListener;

    public enum State {
        INITIALIZING,
        WAITING_PAIRING,
        PAIRING,
        INITIALIZED,
        NORMAL
    }

    /**
     * Goes to INITIALIZING or WAITING_PAIRING when the pin changes, and to INITIALIZED and then
     * NORMAL as activity results come in.
     */
    private State currentState = State.INITIALIZING;

    private PubnubSBE(final Application application, final String publishKey,
                      final String subscribeKey, final boolean useSsl) {

        this.application = application;
        pubnub = new Pubnub(publishKey, subscribeKey, useSsl);
        publisher = new PubnubPublisher(pubnub, this);
        // The publisher is built first because the subscriber is given it.
        subscriber = new PubnubSubscriber(application, publisher, new Gson(), pubnub, this);
    }

    public static PubnubSBE get() {
        return INSTANCE;
    }

    public static PubnubSBE init(final Application application, final String publishKey,
                                 final String subscribeKey, final boolean useSsl) {
        // Only the first call builds the instance; keys passed on later calls are ignored.
        if (INSTANCE == null) {
            INSTANCE = new PubnubSBE(application, publishKey, subscribeKey, useSsl);
        }
        return INSTANCE;
    }

    public Pubnub getPubnub() {
        return pubnub;
    }

    public void start() {
        // Clears any queued "start" retry so that retries don't pile up when start is called
        // again.
        handler.removeCallbacksAndMessages("start");
        if (ConnectivityUtils.checkConnectionAvailable(PubnubSBE.get().application)) {
            // If a pin already exists, start does nothing else. A new pin is a letter plus a
            // zero-padded number from 0 to 9998; for example, 'K' with 42 gives "K0042".
            if (pin == null) {
                final Random rnd = new SecureRandom();
                final String newPin =
                        alphabet.charAt(rnd.nextInt(24)) + String.format(null, "%04d", new Object[]{rnd.nextInt(9999)});
                dispatchNewPin(newPin, PinEvent.Status.OK);
            }
        } else {
            dispatchNewPin(null, PinEvent.Status.NOT_CONNECTED);
            // This calls onMessageReceived, which clears the pin and queues a retry again. The
            // extra queued retry is removed when the first one runs start.
            onMessageReceived(new PubnubMessageEvent(PubnubStatus.SUBSCRIPTION_DISCONNECTED));
            checkConnexionDelayed();
        }
    }

    /**
     * A null pin sets INITIALIZING, any other pin sets WAITING_PAIRING. The pin is then stored,
     * sent to the listener, and given to the publisher and the subscriber, which names the publish
     * channel after it.
     */
    private void dispatchNewPin(final String newPin, final PinEvent.Status status) {
        if (newPin == null) {
            currentState = State.INITIALIZING;
        } else {
            currentState = State.WAITING_PAIRING;
        }
        onNewPin(new PinEvent(newPin, status));
        publisher.setPin(newPin);
        subscriber.setPin(newPin);
    }

    private void checkConnexionDelayed() {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, "start", SystemClock.uptimeMillis() + 3000);
    }

    /**
     * Keeps only one listener; a new call replaces the one before.
     */
    public void subscribe(final PubnubListener listener) {
        this.pubnubListener = listener;
    }

    public void unsubscribe() {
        this.pubnubListener = null;
    }

    public boolean isConnected() {
        // Becomes true as soon as a pin is made, before any pairing has happened.
        return pin != null;
    }

    public static boolean isHome() {
        return isHome;
    }

    public static void setHome(final boolean isHome) {
        PubnubSBE.isHome = isHome;
    }

    //region LISTENING METHODS

    @Override
    public void onMessageReceived(final PubnubMessageEvent pubnubMessage) {
        // A dropped subscription clears the pin and queues a retry of start in 3 seconds.
        if (pubnubMessage.status == PubnubStatus.SUBSCRIPTION_DISCONNECTED) {
            dispatchNewPin(null, PinEvent.Status.NOT_CONNECTED);
            checkConnexionDelayed();
        }
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the runnable runs, not when it is posted, because
                // unsubscribe may have been called in between.
                if (pubnubListener != null) {
                    pubnubListener.onMessageReceived(pubnubMessage);
                }
            }
        });
    }

    @Override
    public void onNewPin(final PinEvent pinEvent) {
        // The pin is stored right away on the calling thread, so isConnected is correct before the
        // main-thread post runs.
        pin = pinEvent.pin;
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (pubnubListener != null) {
                    pubnubListener.onNewPin(pinEvent);
                }
            }
        });
    }

    @Override
    public void startIntent(final IntentStarter intentStarter) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (pubnubListener != null) {
                    pubnubListener.startIntent(intentStarter);
                }
            }
        });
    }


    //endregion

    public void postOnMainThread(final Runnable runnable) {
        handler.post(runnable);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Timber.i("onActivityResult");
        PubnubSBE.setHome(true);

        if ((data != null) && data.getExtras() != null) {

            // The results are expected as a Parcelable extra under the "healthcheck" key. A
            // missing extra, missing extras or no data at all each send FAIL_TO_TEST and nothing
            // is published.
            final Results results = data.getExtras().getParcelable("healthcheck");

            if (results == null) {
                Timber.e(new RuntimeException("null resultTestsList"));
                onMessageReceived(new PubnubMessageEvent(PubnubStatus.FAIL_TO_TEST));
                return;
            }
            Timber.i("Tests Results with state: %s", currentState.name());
            Timber.i("Tests Results: %s", results.toString());

            // The first result after any pre-pairing state moves to INITIALIZED, which the publish
            // callback reports as SUBSCRIPTION_CONNECTED. Later results stay in NORMAL and are
            // reported as SENDING and then SENDING_SUCCESS.
            switch (currentState) {
                case INITIALIZING:
                case WAITING_PAIRING:
                case PAIRING:
                    currentState = State.INITIALIZED;
                    break;

                case INITIALIZED:
                case NORMAL:
                    currentState = State.NORMAL;
                    break;
            }

            publisher.publishTestResults(results, currentState);

        } else {
            onMessageReceived(new PubnubMessageEvent(PubnubStatus.FAIL_TO_TEST));
        }
    }

    public boolean onKeyDown(final Activity activity, final int keyCode, final KeyEvent event) {
        // Only the first Back press is handled, not auto-repeats. It returns true to consume the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isConnected()) {
                // With a pin, quitting has to be confirmed in a dialog; without one the process
                // exits at once.
                ExitDialog.exitApplication(activity);
            } else {
                System.exit(0);
            }
            return true;
        }
        return false;
    }
}
