/*
 * Payload of a trip-list reply that pairs a total count, sent as a string, with the list of MyTrip
 * items parsed from the "travel" array.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyTripResult implements Serializable {


    @SerializedName("total_trip_count")
    @Expose
    private String totalTripCount;

    /**
     * Stays null if the JSON omits "travel", while an empty array gives an empty list, so callers
     * must handle both cases.
     */
    @SerializedName("travel")
    @Expose
    private List<MyTrip> myTripList = null;

    public List<MyTrip> getMyTripList() {
        return myTripList;
    }

    public void setMyTripList(List<MyTrip> myTripList) {
        this.myTripList = myTripList;
    }

    /**
     * Returned as text, so parse it before comparing it with the list size.
     */
    public String getTotalTripCount() {
        return totalTripCount;
    }

    public void setTotalTripCount(String totalTripCount) {
        this.totalTripCount = totalTripCount;
    }
}
