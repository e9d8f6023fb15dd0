/*
 * Gson model of a directions reply, holding the status string and the routes array as a list of
 * MapDirectionRoute, read and written through plain getters and setters.
 */
package com.ixmerix.autoglowtechnician.mapmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MapDirectionResponse implements Serializable {

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Stays null when the reply has no routes key, so callers must check before iterating.
     */
    @Expose
    @SerializedName("routes")
    private List<MapDirectionRoute> mapDirectionRouteList = null;

    public List<MapDirectionRoute> getMapDirectionRouteList() {
        return mapDirectionRouteList;
    }

    public void setMapDirectionRouteList(List<MapDirectionRoute> mapDirectionRouteList) {
        this.mapDirectionRouteList = mapDirectionRouteList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
