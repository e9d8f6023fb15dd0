/*
 * One trip as read from JSON: its request id, category name, scheduled date and location, all
 * strings. It has getters only.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Trip implements Serializable {

    @SerializedName("request_id")
    @Expose
    private String requestId;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    /**
     * The date stays as the server's text, and nothing here parses or checks it.
     */
    @SerializedName("schedule_date")
    @Expose
    private String scheduleDate;

    @SerializedName("location")
    @Expose
    private String location;

    public String getRequestId() {
        return requestId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getLocation() {
        return location;
    }
}
