/*
 * Gson model holding the "description" text of one place-search suggestion. It can only be read
 * through its getter; nothing in the class sets it.
 */
package com.ixmerix.autoglowtechnician.mapmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceSuggestion implements Serializable {

    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }
}
