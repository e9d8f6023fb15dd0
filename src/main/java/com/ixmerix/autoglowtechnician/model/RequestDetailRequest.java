/*
 * Request body naming one customer and one request. It has setters and no getters, so the app
 * fills it only to send it, and Gson writes the two values under the customer_id and request_id
 * keys.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestDetailRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("request_id")
    @Expose
    private String requestId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
