/*
 * Pairs one car with its list of sub_categories and appears as an element of Request's
 * car_sub_categories. Both getters return null when the reply omits the key.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarSubCategory implements Serializable {

    @SerializedName("car")
    @Expose
    private Car car;

    @SerializedName("sub_categories")
    @Expose
    private List<SubCategory> subCategoryList;

    public Car getCar() {
        return car;
    }

    public List<SubCategory> getSubCategoryList() {
        return subCategoryList;
    }
}
