/*
 * Gson model for a password-update reply that reads only the "response" key into a
 * GeneralResponse. No result payload is mapped.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdatePasswordResponse implements Serializable  {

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
