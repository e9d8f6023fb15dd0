/*
 * Gson wrapper holding only the reply's response object as a GeneralResponse, with no result
 * payload; any other keys in the reply are ignored.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AcceptRejectResponse implements Serializable{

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
