/*
 * Gson model for a notification-count reply that splits the JSON into a GeneralResponse under
 * "response" and a NotificationCountResult under "result". Serializable lets a parsed instance be
 * stored or passed with standard Java serialization, provided the nested types are serializable
 * too.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationCountResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    @SerializedName("result")
    @Expose
    private NotificationCountResult notificationCountResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public NotificationCountResult getNotificationCountResult() {
        return notificationCountResult;
    }

    public void setNotificationCountResult(NotificationCountResult notificationCountResult) {
        this.notificationCountResult = notificationCountResult;
    }
}
