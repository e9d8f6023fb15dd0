/*
 * Wrapper for the "result" object of a request-detail reply. Its single "request" key is read into
 * a RequestDetail, which stays null when the key is absent.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestDetailResult implements Serializable {

    @SerializedName("request")
    @Expose
    private RequestDetail requestDetail;

    public RequestDetail getRequestDetail() {
        return requestDetail;
    }

    public void setRequestDetail(RequestDetail requestDetail) {
        this.requestDetail = requestDetail;
    }
}
