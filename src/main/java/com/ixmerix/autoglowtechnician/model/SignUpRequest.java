/*
 * Sign-up body that the app fills through setters and Gson writes under snake_case keys. No field
 * has a getter, so the object is only written and sent.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sign-up body. It is sent twice: first with isvalidate false (the server sends an OTP), then,
 * after the OTP matched, with isvalidate true to register.
 */
public class SignUpRequest implements Serializable {

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("vehicle_no")
    @Expose
    private String vehicleNo;

    /**
     * mobile_code and country_code are two separate keys, each set on its own, so filling one does
     * not fill the other.
     */
    @SerializedName("mobile_code")
    @Expose
    private String mobileCode;

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("country_code")
    @Expose
    private String countryCode;

    /**
     * Boxed rather than primitive, so until setIsvalidate is called the value is null and Gson by
     * default leaves the isvalidate key out instead of sending false.
     */
    @SerializedName("isvalidate")
    @Expose
    private Boolean isvalidate;

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    /**
     * Each setter stores its argument unchanged, with no trimming, format check or null check, so
     * blank or null input goes to the server as given.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * The one value that changes between the two sends, so the same object can be reused with only
     * this setter called again.
     */
    public void setIsvalidate(Boolean isvalidate) {
        this.isvalidate = isvalidate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
