/*
 * Payload of a sign-up reply, holding a Customer parsed from "customer" and the string read from
 * the upper-case "OTP" key.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpResult implements Serializable {

    @SerializedName("customer")
    @Expose
    private Customer customer;

    /**
     * Gson matches keys by exact case, so the JSON must use "OTP", not "otp", or this field stays
     * null.
     */
    @SerializedName("OTP")
    @Expose
    private String oTP;


    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getoTP() {
        return oTP;
    }

    public void setoTP(String oTP) {
        this.oTP = oTP;
    }
}
