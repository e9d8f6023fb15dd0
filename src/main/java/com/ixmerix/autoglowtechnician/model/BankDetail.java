/*
 * Read-only Gson model of a bank account, filled from the account_holder, account_code,
 * account_number and bank_name keys. It has no setters, so its values come only from
 * deserialisation, and each getter returns null when its key is absent.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankDetail implements Serializable {

    @SerializedName("account_holder")
    @Expose
    private String accountHolder;

    @SerializedName("account_code")
    @Expose
    private String accountCode;

    @SerializedName("account_number")
    @Expose
    private String accountNumber;

    @SerializedName("bank_name")
    @Expose
    private String bankName;

    public String getAccountHolder() {
        return accountHolder;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }
}
