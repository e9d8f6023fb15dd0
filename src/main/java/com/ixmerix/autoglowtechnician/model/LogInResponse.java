/*
 * Gson wrapper pairing the reply's response object, read as GeneralResponse, with a LogInResult
 * taken from result.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogInResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Left null when the JSON has no result key, so check before reading login data.
     */
    @SerializedName("result")
    @Expose
    private LogInResult logInResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public LogInResult getLogInResult() {
        return logInResult;
    }

    public void setLogInResult(LogInResult logInResult) {
        this.logInResult = logInResult;
    }

}
