/*
 * Gson model for a notification-data reply. The status part is read from "response" and the
 * payload from "result" into a NotificationDataResult.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationDataResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null whenever the reply has no "result" key or that key is JSON null, so guard every read of
     * it.
     */
    @SerializedName("result")
    @Expose
    private NotificationDataResult notificationDataResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public NotificationDataResult getNotificationDataResult() {
        return notificationDataResult;
    }

    public void setNotificationDataResult(NotificationDataResult notificationDataResult) {
        this.notificationDataResult = notificationDataResult;
    }
}
