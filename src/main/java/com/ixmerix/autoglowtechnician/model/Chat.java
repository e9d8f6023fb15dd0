/*
 * One chat message read from JSON. sender_id tells who wrote it, message holds text or a location
 * depending on message_type, and timestamp is kept as the server's raw string with no parsing.
 * ChatListResult carries a list of these.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Chat implements Serializable {

    @SerializedName("sender_id")
    @Expose
    private String senderId;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * "0" text, "1" location (message is "lat,lon").
     */
    @SerializedName("message_type")
    @Expose
    private String messageType;

    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getSenderId() {
        return senderId;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
