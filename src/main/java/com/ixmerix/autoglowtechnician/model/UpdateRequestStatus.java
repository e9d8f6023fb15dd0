/*
 * Request body that sets the status of one request for one customer. Gson writes the three strings
 * under snake_case keys.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateRequestStatus implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("request_id")
    @Expose
    private String requestId;

    /**
     * Sent as the text the caller sets; nothing here limits it to known values.
     */
    @SerializedName("request_status")
    @Expose
    private String requestStatus;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }
}
