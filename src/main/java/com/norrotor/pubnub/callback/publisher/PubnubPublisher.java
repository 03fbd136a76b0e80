/*
 * Builds and sends health-check results over Pubnub. The results are turned into JSON, the current
 * uuid is added, and procedureId and source are copied from the request JSON when present. The
 * message is published on the pin's "_browser" channel. Publishes run one at a time, in the order
 * they were submitted, on a single background thread. setRequestJson must be called before
 * publishTestResults, and nothing is sent while the pin is null.
 */
package com.norrotor.pubnub.callback.publisher;

import com.pubnub.api.Pubnub;
import com.norrotor.healthcheck.helpers.PubnubHcHelper;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.pubnub.Params;
import com.norrotor.pubnub.PubnubListener;
import com.norrotor.pubnub.PubnubSBE;
import com.norrotor.pubnub.event.PubnubMessageEvent;
import com.norrotor.pubnub.event.PubnubStatus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PubnubPublisher {

    /**
     * For pin "K0042" the channel is "K0042_browser".
     */
    public static final String CHANNEL_SUFFIX = "_browser";

    private final Pubnub pubnub;
    private final PubnubListener pubnubListener;
    /**
     * One worker thread keeps publishes in order and off the calling thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private String pin;
    private String currentUuid;
    private JSONObject requestJson;

    public PubnubPublisher(final Pubnub pubnub, final PubnubListener pubnubListener) {
        this.pubnub = pubnub;
        this.pubnubListener = pubnubListener;
    }

    public void setCurrentUuid(final String currentUuid) {
        this.currentUuid = currentUuid;
    }

    public void setRequestJson(final JSONObject requestJson) {
        this.requestJson = requestJson;
    }

    public String getCurrentUuid() {
        return currentUuid;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }


    private String getChannel() {
        return pin + CHANNEL_SUFFIX;
    }

    public void publishTestResults(final Results resultTestsList,
                                   final PubnubSBE.State currentState) {
        try {
            Timber.i("Tests Results: %s", resultTestsList.toString());

            final String json = PubnubHcHelper.buildResultsJson(resultTestsList);

            final JSONObject jsonObject = new JSONObject(json);
            // With org.json, putting a null value removes the key, so a null uuid leaves the field
            // out.
            jsonObject.put(Params.UUID, getCurrentUuid());

            String procedureId = null;
            String source = null;

            // A missing or unreadable procedureId or source is logged and left out; it does not
            // stop the publish.
            if (requestJson.has(Params.PROCEDURE_ID)) {
                try {
                    procedureId = requestJson.getString(Params.PROCEDURE_ID);
                } catch (JSONException e) {
                    Timber.w(e, "No procedure id");
                }
            }

            if (procedureId != null) {
                jsonObject.put(Params.PROCEDURE_ID, procedureId);
            }

            if (requestJson.has(Params.SOURCE)) {
                try {
                    source = requestJson.getString(Params.SOURCE);
                } catch (JSONException e) {
                    Timber.w(e, "No source");
                }
            }

            if (source != null) {
                jsonObject.put(Params.SOURCE, source);
            }

            publish(jsonObject, currentState);
        } catch (JSONException e) {
            Timber.e(e, "Failed build JSON");
            pubnubListener.onMessageReceived(
                    new PubnubMessageEvent(PubnubStatus.SENDING_MALFORMED));
        }
    }


    public void publish(final JSONObject json, final PubnubSBE.State state) {
        if (pin == null) {
            Timber.e(new RuntimeException("try to publish push without pin initialized"));
        } else {
            // PAIRING and NORMAL send an event before the publish, and PublishCallback sends
            // another on success. For NORMAL that is SENDING followed by SENDING_SUCCESS. Other
            // states send no event here.
            switch (state) {
                case PAIRING:
                    pubnubListener.onMessageReceived(
                            new PubnubMessageEvent(PubnubStatus.SUBSCRIPTION_PAIRING));
                    break;

                case NORMAL:
                    pubnubListener.onMessageReceived(
                            new PubnubMessageEvent(PubnubStatus.SENDING));
                    break;
            }

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Timber.w("publish json : %s", json);
                    // getChannel reads the pin when the task runs, so a pin changed after queuing
                    // changes the channel used.
                    pubnub.publish(getChannel(), json, new PublishCallback(pubnubListener, state));
                }
            });
        }
    }
}
