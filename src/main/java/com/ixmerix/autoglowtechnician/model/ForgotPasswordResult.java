package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the forgot-password result: a customer id and the OTP value, both kept as text.
 */
public class ForgotPasswordResult implements Serializable {
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("OTP")
    @Expose
    private String oTP;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Getter and setter names follow the oTP field, not the JSON key OTP.
     */
    public String getoTP() {
        return oTP;
    }

    public void setoTP(String oTP) {
        this.oTP = oTP;
    }
}
