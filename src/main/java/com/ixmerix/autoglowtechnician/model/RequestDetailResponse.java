/*
 * Gson model for a request-detail reply whose payload sits two levels deep. The "result" key is
 * read into a RequestDetailResult, and that object's "request" key holds the RequestDetail itself.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestDetailResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Reach the data through getRequestDetailResult().getRequestDetail(), checking each step for
     * null.
     */
    @SerializedName("result")
    @Expose
    private RequestDetailResult requestDetailResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public RequestDetailResult getRequestDetailResult() {
        return requestDetailResult;
    }

    public void setRequestDetailResult(RequestDetailResult requestDetailResult) {
        this.requestDetailResult = requestDetailResult;
    }
}
