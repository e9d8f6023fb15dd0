/*
 * Gson wrapper pairing the reply's response object, read as GeneralResponse, with a
 * CarrierVerifiedResult taken from the result key.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarrierVerifiedResponse implements Serializable{

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when the reply has no result key, so callers must check it before reading the counts
     * and statuses.
     */
    @SerializedName("result")
    @Expose
    private CarrierVerifiedResult carrierVerifiedResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public CarrierVerifiedResult getCarrierVerifiedResult() {
        return carrierVerifiedResult;
    }

    public void setCarrierVerifiedResult(CarrierVerifiedResult carrierVerifiedResult) {
        this.carrierVerifiedResult = carrierVerifiedResult;
    }
}
