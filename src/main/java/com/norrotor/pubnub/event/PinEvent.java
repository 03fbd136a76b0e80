/*
 * Event pairing a pin with a connection status. An OK status with a null pin is still accepted but
 * logged as a warning.
 */
package com.norrotor.pubnub.event;

import timber.log.Timber;

/**
 * Pin event
 */

public class PinEvent implements Event {
    public final String pin;
    public final Status status;

    public PinEvent(String pin, Status status) {
        this.pin = pin;
        if (status == Status.OK && pin == null)
            Timber.w("Status ok but pin is null");
        this.status = status;
    }

    public enum Status {
        NOT_CONNECTED,
        OK
    }
}
