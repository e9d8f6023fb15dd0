/*
 * Wraps the bank_detail JSON object. getBankDetail returns null when the reply carries no such
 * key.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankDetailResult implements Serializable {

    @SerializedName("bank_detail")
    @Expose
    private BankDetail bankDetail;

    public BankDetail getBankDetail() {
        return bankDetail;
    }
}
