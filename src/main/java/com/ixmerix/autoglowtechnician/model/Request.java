/*
 * Read-only view of one service request as the server sends it. It holds the request's id and
 * status, the requesting user's name, phone and image, where the service is wanted, how it is paid
 * and the total, the vehicle plate, and for each car the chosen sub-categories. Every scalar,
 * including the coordinates and the amount, arrives and stays a string, so callers must parse
 * latitude, longitude or total_amount before using them as numbers. Any key missing from the reply
 * leaves its getter returning null.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Request implements Serializable {

    @SerializedName("request_id")
    @Expose
    private String requestId;

    /**
     * Status code kept beside status_name; this class does no mapping between the two.
     */
    @SerializedName("request_status")
    @Expose
    private String requestStatus;

    @SerializedName("status_name")
    @Expose
    private String statusName;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("user_phone")
    @Expose
    private String userPhone;

    @SerializedName("user_image")
    @Expose
    private String userImage;

    @SerializedName("location")
    @Expose
    private String location;

    /**
     * Coordinate text; for example, "25.2" needs Double.parseDouble before any numeric use,
     * because Gson does no conversion here.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    /**
     * "1" cash, "2" card.
     */
    @SerializedName("payment_type")
    @Expose
    private String paymentType;

    /**
     * Kept as text, so the number of decimals and any formatting come unchanged from the server.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    /**
     * Plate of the request itself; each Car inside car_sub_categories also carries its own
     * plate_code and plate_number.
     */
    @SerializedName("plate_code")
    @Expose
    private String plateCode;

    @SerializedName("plate_number")
    @Expose
    private String plateNumber;

    /**
     * One entry per car, each pairing the Car with its chosen sub-categories. It is null rather
     * than empty when the key is absent.
     */
    @SerializedName("car_sub_categories")
    @Expose
    private List<CarSubCategory> carSubCategoryList;

    public String getRequestId() {
        return requestId;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getLocation() {
        return location;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPlateCode() {
        return plateCode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public List<CarSubCategory> getCarSubCategoryList() {
        return carSubCategoryList;
    }
}
