/*
 * Gson model of a result block with a message and three values kept as raw strings: notification
 * count, document status and bank-detail status. No parsing or checking happens here, so callers
 * interpret every string themselves.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarrierVerifiedResult implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Kept as text, so a count such as "3" must be parsed before arithmetic; Integer.parseInt
     * throws on null or non-numeric values.
     */
    @SerializedName("notification_count")
    @Expose
    private String notificationCount;

    @SerializedName("document_status")
    @Expose
    private String documentStatus;

    @SerializedName("bank_detail_status")
    @Expose
    private String bankDetailStatus;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    public String getBankDetailStatus() {
        return bankDetailStatus;
    }

    public void setBankDetailStatus(String bankDetailStatus) {
        this.bankDetailStatus = bankDetailStatus;
    }
}
