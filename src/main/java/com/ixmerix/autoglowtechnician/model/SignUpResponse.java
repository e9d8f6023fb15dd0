/*
 * Gson model for a sign-up reply. The "response" key becomes a GeneralResponse, and the "result"
 * key becomes a SignUpResult holding the customer and the OTP string.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when the JSON has no "result" key, so check it before calling its getters.
     */
    @SerializedName("result")
    @Expose
    private SignUpResult signUpResult;


    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public SignUpResult getSignUpResult() {
        return signUpResult;
    }

    public void setSignUpResult(SignUpResult signUpResult) {
        this.signUpResult = signUpResult;
    }
}
