/*
 * Publish callback that turns the Pubnub result into a status event for the listener, using the
 * state saved when the publish was made. A success sends an event that depends on the state, and
 * an error, reconnect or disconnect always sends the matching SENDING_ status.
 */
package com.norrotor.pubnub.callback.publisher;

import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;
import com.norrotor.pubnub.PubnubListener;
import com.norrotor.pubnub.PubnubSBE;
import com.norrotor.pubnub.event.PubnubMessageEvent;
import com.norrotor.pubnub.event.PubnubStatus;

import timber.log.Timber;

class PublishCallback extends Callback {

    private final PubnubListener listener;
    /**
     * This is the state at the time of the publish, so a later state change does not affect how
     * this reply is reported.
     */
    private final PubnubSBE.State state;

    PublishCallback(final PubnubListener pubnubListener, final PubnubSBE.State state) {
        this.listener = pubnubListener;
        this.state = state;
    }

    @Override
    public void successCallback(final String channel, final Object response) {

        Timber.i("state %s - push sent : %s", state.name(), response.toString());

        switch (state) {
            // INITIALIZING falls through to WAITING_PAIRING. Both only log an error, and the
            // listener gets no event.
            case INITIALIZING:
                ;
            case WAITING_PAIRING:
                Timber.e("wrong state %s", state.name());
                break;

            // PAIRING gives SUBSCRIPTION_PAIRING, INITIALIZED gives SUBSCRIPTION_CONNECTED and
            // NORMAL gives SENDING_SUCCESS.
            case PAIRING:
                listener.onMessageReceived(
                        new PubnubMessageEvent(PubnubStatus.SUBSCRIPTION_PAIRING));
                break;

            case INITIALIZED:
                listener.onMessageReceived(
                        new PubnubMessageEvent(PubnubStatus.SUBSCRIPTION_CONNECTED));
                break;

            case NORMAL:
                listener.onMessageReceived(
                        new PubnubMessageEvent(PubnubStatus.SENDING_SUCCESS));
                break;
        }
    }

    @Override
    public void errorCallback(final String channel, final PubnubError error) {
        Timber.e("Error publish push : %s", error.getErrorString());
        listener.onMessageReceived(
                new PubnubMessageEvent(PubnubStatus.SENDING_ERROR));
    }

    @Override
    public void reconnectCallback(final String channel, final Object response) {
        Timber.e("reconnectCallback : %s", response.toString());
        // The Pubnub response object is passed on inside the event.
        listener.onMessageReceived(
                new PubnubMessageEvent(PubnubStatus.SENDING_RECONNECTING, response));
    }

    @Override
    public void disconnectCallback(final String channel, final Object response) {
        Timber.e("disconnectCallback : %s", response.toString());
        listener.onMessageReceived(
                new PubnubMessageEvent(PubnubStatus.SENDING_DISCONNECTED, response));
    }
}
