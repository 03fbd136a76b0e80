/*
 * Immutable event carrying a PubnubStatus plus optional raw data and text. The shorter
 * constructors chain to the full one, leaving the omitted fields null.
 */
package com.norrotor.pubnub.event;

/**
 * Pubnub message event
 */

public class PubnubMessageEvent implements Event {
    public final PubnubStatus status;
    public final String message;
    public final Object originalData;

    public PubnubMessageEvent(PubnubStatus status) {
        this(status, null);
    }

    public PubnubMessageEvent(PubnubStatus status, Object originalData) {
        this(status, originalData, null);
    }

    public PubnubMessageEvent(PubnubStatus status, Object originalData, String message) {
        this.status = status;
        this.message = message;
        this.originalData = originalData;
    }
}
