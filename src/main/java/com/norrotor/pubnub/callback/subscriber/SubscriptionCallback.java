/*
 * Handles messages arriving on the device channel and drives a pairing-then-run exchange. Each
 * message is parsed as JSON and stored as the request on both this callback and the publisher.
 * Before a uuid is known, only messages with an init key matter, and the first one carrying a uuid
 * stores it and publishes the PAIRING state. Once a uuid is held, init messages are dropped,
 * messages with a missing or different uuid are ignored, a disconnect key ends the process, and
 * anything else is decoded into tests and launched. Connection and error events are forwarded to
 * the listener as statuses.
 */
package com.norrotor.pubnub.callback.subscriber;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;
import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.helpers.PubnubHcHelper;
import com.norrotor.pubnub.IntentStarter;
import com.norrotor.pubnub.PubnubListener;
import com.norrotor.pubnub.PubnubSBE;
import com.norrotor.pubnub.callback.publisher.PubnubPublisher;
import com.norrotor.pubnub.event.PubnubMessageEvent;
import com.norrotor.pubnub.event.PubnubStatus;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SubscriptionCallback extends Callback {
    /**
     * Null or empty means not yet paired. It is set through setCurrentUuid, which also passes it
     * to the publisher.
     */
    private String currentUuid;
    private JSONObject requestJson;
    private final PubnubPublisher pubnubPublisher;
    private final Gson gson;
    private final Application application;
    private final PubnubListener pubnubListener;

    public SubscriptionCallback(Application application, PubnubPublisher pubnubPublisher, Gson gson, PubnubListener pubnubListener) {
        this.pubnubPublisher = pubnubPublisher;
        this.gson = gson;
        this.application = application;
        this.pubnubListener = pubnubListener;
    }

    /**
     * Keeps the publisher's copy of the request in step with this one.
     */
    private void setRequestJson(JSONObject requestJson) {
        this.requestJson = requestJson;
        pubnubPublisher.setRequestJson(requestJson);
    }

    public void setCurrentUuid(String currentUuid) {
        this.currentUuid = currentUuid;
        pubnubPublisher.setCurrentUuid(currentUuid);
    }

    @Override
    public void connectCallback(String channel, Object message) {
        Timber.i("SUBSCRIBE : CONNECT on channel: %s : %s" +
                " : %s", channel, message.getClass(), message.toString());
        pubnubListener.onMessageReceived(new PubnubMessageEvent(PubnubStatus.SUBSCRIPTION_IDLE));
    }


    @Override
    public void successCallback(String channel, Object message) {
        String msgUnflattened = message.toString();
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(msgUnflattened);
            // The request is stored for every well-formed message, including those the checks
            // below then ignore.
            setRequestJson(jsonObject);
        } catch (JSONException e) {
            Timber.e(e.getMessage());
            pubnubListener.onMessageReceived(new PubnubMessageEvent(PubnubStatus.RECEIVING_MALFORMED));
            return;
        }
        Timber.i("Get push : %s", gson.fromJson(msgUnflattened, PubnubResponse.class));

        // Example: before pairing, {init:true, uuid:"A"} stores A and publishes PAIRING,
        // {init:true} with no uuid only logs, and a message without init is dropped.
        if (currentUuid == null || currentUuid.isEmpty()) {

            if (isJsonInitialized(jsonObject)) {
                if (!isUuidValid(jsonObject)) {
                    Timber.i("initializing");
                    return;
                }
                Timber.i("first push received, state is now in pairing");
                pubnubPublisher.publish(jsonObject, PubnubSBE.State.PAIRING);
            }
        } else {
            if (isJsonInitialized(jsonObject)) {
                return;
            }
            if (!isUuidValid(jsonObject)) {
                Timber.i("See init.txt Step 2");
                return;
            }

            exitOnDisconnect(jsonObject);

            // A message without procedureId still launches tests but skips the STARTING_TEST
            // status.
            launchTest(msgUnflattened, !jsonObject.has("procedureId"));
        }
    }

    /**
     * The status is sent before decoding, so it is emitted even when decoding then fails and no
     * activity starts.
     */
    private void launchTest(String msgUnflattened, boolean procedureIdMissing) {
        if (!procedureIdMissing) {
            pubnubListener.onMessageReceived(new PubnubMessageEvent(PubnubStatus.STARTING_TEST));
        }
        Intent intent = new Intent(application, TestLauncher.class);
        try {
            intent.putExtra("healthcheck", PubnubHcHelper.decodeTestsJson(msgUnflattened));
            PubnubSBE.setHome(false);
            pubnubListener.startIntent(new IntentStarter(intent));

        } catch (JSONException e) {
            Timber.e(e.getMessage());
        }
    }

    @Override
    public void errorCallback(String channel, PubnubError error) {
        Timber.i("Error push : %s", error.getErrorString());
        pubnubListener.onMessageReceived(new PubnubMessageEvent(PubnubStatus.SUBSCRIPTION_DISCONNECTED));
    }

    private boolean isJsonInitialized(JSONObject obj) {
        return obj.has("init");
    }

    /**
     * Returns false when uuid cannot be read. With no stored uuid it adopts this one and returns
     * true; otherwise it compares the two. Example: stored A and message B gives false.
     */
    private boolean isUuidValid(JSONObject obj) {
        boolean firstConnection = false;
        boolean uuidIsValid = true;
        Timber.i(">> isUuidValid");
        String uuid;
        try {
            uuid = obj.getString("uuid");
        } catch (JSONException e) {
            Timber.e(e.getMessage());
            return false;
        }

        Timber.i("UUID is : %s", uuid);

        if (currentUuid == null || currentUuid.isEmpty()) {
            Timber.i("set UUID : %s", uuid);
            setCurrentUuid(uuid);
            firstConnection = true;
        }

        if (!firstConnection && !currentUuid.equals(uuid)) {
            uuidIsValid = false;
        }

        Timber.i("<< isUuidValid");
        return uuidIsValid;
    }

    /**
     * Unsubscribes every channel on the shared Pubnub instance and then terminates the process, so
     * nothing after this call runs for such a message.
     */
    private void exitOnDisconnect(JSONObject obj) {
        if (obj.has("disconnect")) {
            PubnubSBE.get().getPubnub().unsubscribeAllChannels();
            System.exit(0);
        }
    }
}
