package com.norrotor.pubnub.event;

/**
 * Pubnub events
 */
public interface Event { }
