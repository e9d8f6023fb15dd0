/*
 * One transaction as read from JSON, with its ids, the user's name, a currency code, a final
 * amount and a timestamp, all kept as strings. It has getters only.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transaction implements Serializable {

    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    @SerializedName("request_id")
    @Expose
    private String requestId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("currency_code")
    @Expose
    private String currencyCode;

    /**
     * Amount and currency are separate strings, so formatting the amount for display means joining
     * the two.
     */
    @SerializedName("final_amount")
    @Expose
    private String finalAmount;

    /**
     * Kept as the server's text. Nothing here parses it, so any date formatting happens where it
     * is shown.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getTransactionId() {
        return transactionId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
