/*
 * Request body for the password reset flow, written by Gson from whichever setters the caller
 * used. email identifies the account, isvalidate is a Boolean object so it can be left null and
 * then omitted, and password carries the new password for the isvalidate-true step.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With isvalidate false the server sends an OTP; with isvalidate true it sets the new password.
 */
public class ForgotPasswordRequest implements Serializable {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("isvalidate")
    @Expose
    private Boolean isvalidate;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsvalidate(Boolean isvalidate) {
        this.isvalidate = isvalidate;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
