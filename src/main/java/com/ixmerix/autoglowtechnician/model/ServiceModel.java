/*
 * Gson model for one service entry with an id, a price and a status. All three are read and
 * written as strings under the keys given in the annotations.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceModel  implements Serializable {

    @SerializedName("rservices_id")
    @Expose
    private String rservicesId;

    /**
     * Kept as text, so a price must be parsed before any arithmetic. A value sent as a JSON number
     * is still accepted, because Gson reads numbers into String fields as their text.
     */
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("service_status")
    @Expose
    private String serviceStatus;

    public String getRservicesId() {
        return rservicesId;
    }

    public void setRservicesId(String rservicesId) {
        this.rservicesId = rservicesId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
}
