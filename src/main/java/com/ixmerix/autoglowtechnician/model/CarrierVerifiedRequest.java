/*
 * Request body with only customer_id, set through setCustomerId and written by Gson under that
 * key. The class offers no getter.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarrierVerifiedRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
