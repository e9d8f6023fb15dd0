/*
 * Read-only Gson model of a customer's vehicle: its type code, plate code and plate number, each
 * kept as the string the server sent. CarSubCategory pairs it with the sub-categories chosen for
 * it.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Car implements Serializable {

    /**
     * "0" SUV, "1" sedan, "2" bike.
     */
    @SerializedName("vehicle_type")
    @Expose
    private String vehicleType;

    @SerializedName("plate_code")
    @Expose
    private String plateCode;

    @SerializedName("plate_number")
    @Expose
    private String plateNumber;

    public String getVehicleType() {
        return vehicleType;
    }

    public String getPlateCode() {
        return plateCode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }
}
