/*
 * Gson model of an autocomplete reply, mapping the predictions array to PlaceSuggestion objects
 * alongside the status string.
 */
package com.ixmerix.autoglowtechnician.mapmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MapPlacesResponse implements Serializable {

    /**
     * Null rather than empty when predictions is absent from the JSON, so check before reading it.
     */
    @Expose
    @SerializedName("predictions")
    private List<PlaceSuggestion> placeSuggestionList = null;

    @Expose
    @SerializedName("status")
    private String status;

    public List<PlaceSuggestion> getPlaceSuggestionList() {
        return placeSuggestionList;
    }

    public void setPlaceSuggestionList(List<PlaceSuggestion> placeSuggestionList) {
        this.placeSuggestionList = placeSuggestionList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
