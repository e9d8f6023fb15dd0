/*
 * Gson model for a reply that carries only the "response" object, read into a GeneralResponse. Any
 * "result" key in the JSON is skipped during parsing.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyTripCancelResponse  implements Serializable  {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;


    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }
}
