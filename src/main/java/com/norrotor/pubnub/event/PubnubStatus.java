/*
 * Status values reported to the listener, each bound to a string resource id. Several share one
 * resource: IDLE, PAIRING and CONNECTED all map to the connecting-success text, the two
 * RECONNECTING values share one text, and both MALFORMED values share another, so the text alone
 * cannot tell them apart.
 */
package com.norrotor.pubnub.event;

import com.norrotor.pubnub.R;

/**
 * PubnubStatus
 */

public enum PubnubStatus {
    SUBSCRIPTION_CONNECTING(R.string.pubnub_message_connecting),
    SUBSCRIPTION_IDLE(R.string.pubnub_message_connecting_success),
    SUBSCRIPTION_PAIRING(R.string.pubnub_message_connecting_success),
    SUBSCRIPTION_CONNECTED(R.string.pubnub_message_connecting_success),
    SUBSCRIPTION_RECONNECTING(R.string.pubnub_message_reconnecting),
    SUBSCRIPTION_DISCONNECTED(R.string.pubnub_message_connecting_error),

    SENDING(R.string.pubnub_message_sending),
    SENDING_SUCCESS(R.string.pubnub_message_send_success),
    SENDING_ERROR(R.string.pubnub_message_send_error),
    SENDING_MALFORMED(R.string.pubnub_message_malformed),
    SENDING_RECONNECTING(R.string.pubnub_message_reconnecting),
    SENDING_DISCONNECTED(R.string.pubnub_message_disconnected),

    RECEIVING(R.string.pubnub_message_receiving),
    RECEIVING_MALFORMED(R.string.pubnub_message_malformed),

    STARTING_TEST(R.string.pubnub_message_starting_test),
    FAIL_TO_TEST(R.string.pubnub_message_fail_to_test),

    ;

    public int textRes;

    PubnubStatus(int textRes) {
        this.textRes = textRes;
    }

    /**
     * Returns the resource id, not the text; resolve it through a Context.
     */
    public int text() {
        return textRes;
    }
}
