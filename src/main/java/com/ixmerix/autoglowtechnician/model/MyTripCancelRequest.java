/*
 * Request body naming one trip by trip_id. It is set through setTripId and serialised under that
 * key; there is no getter.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyTripCancelRequest implements Serializable {

    @SerializedName("trip_id")
    @Expose
    private String tripId;

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
