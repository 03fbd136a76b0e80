/*
 * Gson target for one subscription message: each public field takes the JSON key of the same name,
 * and getTests turns the loosely typed test list into Tests by way of its string form.
 */
package com.norrotor.pubnub.callback.subscriber;

import com.google.gson.annotations.SerializedName;
import com.norrotor.healthcheck.helpers.PubnubHcHelper;
import com.norrotor.healthcheck.pojos.tests.Tests;

import org.json.JSONException;

public class PubnubResponse {
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("init")
    public boolean init;
    @SerializedName("procedureId")
    public String procedureId;
    @SerializedName("testList")
    public Object testList;
    @SerializedName("disconnect")
    public boolean disconnect;
    
    @Override
    public String toString() {
        return  "PubnubResponse{" +
                "uuid='" + uuid + '\'' +
                ", init=" + init +
                ", procedureId='" + procedureId + '\'' +
                ", testList=" + testList +
                ", disconnect=" + disconnect +
                '}';
    }
    
    /**
     * testList must be non-null; its toString output is what gets decoded, so a JSONException from
     * malformed test data passes to the caller.
     */
    public Tests getTests() throws JSONException {
        return PubnubHcHelper.decodeTestsJson(testList.toString());
    }
}
