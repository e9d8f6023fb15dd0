/*
 * Wraps the "notifications" JSON array as a list of NotificationData. The getter returns null, not
 * an empty list, when the key is absent.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationDataResult implements Serializable {

    @SerializedName("notifications")
    @Expose
    private List<NotificationData> notificationDataList;

    public List<NotificationData> getNotificationDataList() {
        return notificationDataList;
    }
}
