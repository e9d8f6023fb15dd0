/*
 * Request body holding a customer id and an offset, both kept as strings and written under the
 * keys given in the annotations.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyTripRequest implements Serializable {

    /**
     * Sent as a string, so callers must convert any numeric offset to text before setting it.
     */
    @SerializedName("offset")
    @Expose
    private String offset;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
