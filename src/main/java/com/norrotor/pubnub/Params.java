package com.norrotor.pubnub;

/**
 * String keys used in the JSON messages sent and received over Pubnub.
 */
public interface Params {

    String INIT = "init";
    String DISCONNECT = "disconnect";
    String PROCEDURE_ID = "procedureId";
    String SOURCE = "source";
    String UUID = "uuid";

}
