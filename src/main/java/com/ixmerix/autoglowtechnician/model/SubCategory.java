/*
 * One service line of a request as read from JSON: its id, name, price, currency, logo and status.
 * It also holds a checkbox flag kept only on the device, and that flag is the only field with a
 * setter.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubCategory implements Serializable {

    @SerializedName("rservices_id")
    @Expose
    private String rservicesId;

    @SerializedName("sub_category_name")
    @Expose
    private String subCategoryName;

    /**
     * Price arrives as text, so any total must parse it first.
     */
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("logo")
    @Expose
    private String logo;

    /**
     * "0" pending, "1" completed, "2" cancelled.
     */
    @SerializedName("service_status")
    @Expose
    private String serviceStatus;

    /**
     * The row's checkbox state on this device; not part of the JSON reply.
     */
    private boolean selectComplete;

    public String getRservicesId() {
        return rservicesId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * The status comes back as the raw string, so it is compared against "0", "1" or "2" as text,
     * not as a number.
     */
    public String getServiceStatus() {
        return serviceStatus;
    }

    public boolean isSelectComplete() {
        return selectComplete;
    }

    /**
     * The only writable member, so ticking a row changes this flag and leaves the server's fields
     * as they were parsed.
     */
    public void setSelectComplete(boolean selectComplete) {
        this.selectComplete = selectComplete;
    }
}
