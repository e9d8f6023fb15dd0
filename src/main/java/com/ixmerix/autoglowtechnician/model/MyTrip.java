/*
 * One trip entry with its trip_id, pickup and delivery addresses, and travel_date_time. The
 * travelDate field holds the travel_date_time value, kept as the server's string without parsing.
 * Every getter returns null when its key is missing.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyTrip implements Serializable {

    @SerializedName("trip_id")
    @Expose
    private String tripId;

    @SerializedName("travel_date_time")
    @Expose
    private String travelDate;

    @SerializedName("pickup_address")
    @Expose
    private String pickupAddress;

    @SerializedName("delivery_address")
    @Expose
    private String deliveryAddress;

    public String getTripId() {
        return tripId;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }
}
