/*
 * Gson wrapper pairing the reply's response object with a ForgotPasswordResult read from result;
 * either field is null when its key is absent.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotpasswordResponse {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    /**
     * Carries the customer id and OTP; null if the reply had no result key.
     */
    @SerializedName("result")
    @Expose
    private ForgotPasswordResult forgotPasswordResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public ForgotPasswordResult getForgotPasswordResult() {
        return forgotPasswordResult;
    }

    public void setForgotPasswordResult(ForgotPasswordResult forgotPasswordResult) {
        this.forgotPasswordResult = forgotPasswordResult;
    }
}
