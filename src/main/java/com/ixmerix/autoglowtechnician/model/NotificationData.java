/*
 * One notification entry: id names it, message is its text, identifier picks where it leads, and
 * request_id names the request that identifier "1" opens. All values, timestamp included, are
 * strings kept exactly as the server sent them, and a missing key leaves its getter returning
 * null.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationData implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * "1" opens the request's details, "2" the requests list.
     */
    @SerializedName("identifier")
    @Expose
    private String identifier;

    @SerializedName("request_id")
    @Expose
    private String requestId;

    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
