/*
 * Gson model for a trip-list reply. The "response" key fills a GeneralResponse, and the "result"
 * key fills a MyTripResult that holds the count and the trip list.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyTripResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Stays null when the JSON has no "result" key, so check it before reading the list.
     */
    @SerializedName("result")
    @Expose
    private MyTripResult myTripResult;


    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public MyTripResult getMyTripResult() {
        return myTripResult;
    }

    public void setMyTripResult(MyTripResult myTripResult) {
        this.myTripResult = myTripResult;
    }
}
