/*
 * Request body that reports, for one customer and request, a list of services under the services
 * key, written by Gson with setters only.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdateService implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("request_id")
    @Expose
    private String requestId;

    /**
     * The services ticked as completed, each with its rservices_id, price and service_status.
     */
    @SerializedName("services")
    @Expose
    private List<ServiceModel> serviceModelList;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes made to that list before
     * sending appear in the body.
     */
    public void setServiceModelList(List<ServiceModel> serviceModelList) {
        this.serviceModelList = serviceModelList;
    }
}
