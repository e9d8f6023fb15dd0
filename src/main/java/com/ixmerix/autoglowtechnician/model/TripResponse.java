/*
 * Gson model for a trip reply. The "response" key is read into a GeneralResponse and "result" into
 * a TripResult, and either field is left null when its key is absent.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TripResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Read the payload through getTripResult and check it for null first.
     */
    @SerializedName("result")
    @Expose
    private TripResult tripResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public TripResult getTripResult() {
        return tripResult;
    }

    public void setTripResult(TripResult tripResult) {
        this.tripResult = tripResult;
    }
}
