/*
 * Reply listing trips together with a total count.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TripResult implements Serializable {

    /**
     * Sent as its own string rather than derived here from the list's size.
     */
    @SerializedName("total_trip_count")
    @Expose
    private String totalTripCount;

    @SerializedName("trips")
    @Expose
    private List<Trip> tripList;

    public String getTotalTripCount() {
        return totalTripCount;
    }

    public List<Trip> getTripList() {
        return tripList;
    }
}
