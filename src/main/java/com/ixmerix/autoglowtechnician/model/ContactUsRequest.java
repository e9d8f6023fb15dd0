/*
 * Request body of a contact message: the sender's customer_id, name, email, phone and a separate
 * phone_code, a request_id and the message text. Each field has a setter and no getter, and Gson
 * writes each one under its SerializedName key. A field never set stays null, and Gson by default
 * leaves null fields out of the JSON, so the server then receives no such key.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactUsRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("request_id")
    @Expose
    private String request_id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("phone_code")
    @Expose
    private String phone_code;

    @SerializedName("message")
    @Expose
    private String message;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
