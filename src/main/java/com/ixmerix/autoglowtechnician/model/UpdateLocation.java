/*
 * Request body reporting a customer's position as latitude, longitude and an address, written by
 * Gson with setters only.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateLocation implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * Coordinates travel as strings, so the caller decides their format and precision before
     * setting them.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("address")
    @Expose
    private String address;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
