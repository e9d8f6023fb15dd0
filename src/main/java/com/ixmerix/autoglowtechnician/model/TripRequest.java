/*
 * Request body for trip calls, carrying a customer id, a trip status, an offset and a trip id, all
 * as strings under the snake_case keys shown.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TripRequest implements Serializable {


    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * Nothing here checks which status values are allowed, so any string set is sent as it is.
     */
    @SerializedName("trip_status")
    @Expose
    private String tripStatus;

    @SerializedName("offset")
    @Expose
    private String offset;

    /**
     * With Gson's default settings a null field is left out of the JSON, so leaving tripId unset
     * sends no "trip_id" key at all.
     */
    @SerializedName("trip_id")
    @Expose
    private String tripId;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
