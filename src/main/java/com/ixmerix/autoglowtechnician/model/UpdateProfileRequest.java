/*
 * Write-only request body for a profile update. Callers fill it through setters, and Gson reads
 * the fields directly by reflection, so no getters are needed. Each field is sent under the key in
 * its annotation.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateProfileRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * Fields use snake_case names while the setters use camelCase, so a search for firstName finds
     * the setter but not this field.
     */
    @SerializedName("first_name")
    @Expose
    private String first_name;

    @SerializedName("last_name")
    @Expose
    private String last_name;

    @SerializedName("mobile_code")
    @Expose
    private String mobile_code;

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number;

    @SerializedName("gender")
    @Expose
    private String gender;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setFirstName(String firstName) {
        this.first_name = firstName;
    }

    public void setLastName(String lastName) {
        this.last_name = lastName;
    }

    public void setMobileCode(String mobileCode) {
        this.mobile_code = mobileCode;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobile_number = mobileNumber;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
