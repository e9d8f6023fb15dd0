/*
 * Read-only Gson model of the signed-in account, arriving inside LogInResult. It has no setters,
 * so every value comes from JSON, and any key missing there leaves its getter returning null.
 * getCustomerId supplies the customer_id that the upload screen sends with a document. Phone code
 * and phone number are kept as two separate strings, and profile_img is a plain string with no
 * loading logic here.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in technician. Saved as Gson JSON under sp_customer and read back on every screen.
 */
public class Customer implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone_code")
    @Expose
    private String phoneCode;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("profile_img")
    @Expose
    private String profileImg;

    public String getCustomerId() {
        return customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getProfileImg() {
        return profileImg;
    }
}
