/*
 * Request body holding one customer's bank details. Gson writes each field under its snake_case
 * key, and setters are the only access.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateBankDetailRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("account_holder_name")
    @Expose
    private String accountHolderName;

    /**
     * account_code and account_number are separate keys, each filled by its own setter.
     */
    @SerializedName("account_code")
    @Expose
    private String accountCode;

    @SerializedName("account_number")
    @Expose
    private String accountNumber;

    @SerializedName("bank_name")
    @Expose
    private String bankName;

    /**
     * Each setter stores its argument unchanged, so blank or badly formed input reaches the server
     * as given.
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
