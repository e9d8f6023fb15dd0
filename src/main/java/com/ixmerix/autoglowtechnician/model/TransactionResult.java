/*
 * Reply to a transaction query. It holds the list of transactions plus a top-level currency code
 * and final amount, apart from each transaction's own amount.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TransactionResult implements Serializable {

    @SerializedName("transactions")
    @Expose
    private List<Transaction> transactionList;

    @SerializedName("currency_code")
    @Expose
    private String currencyCode;

    @SerializedName("final_amount")
    @Expose
    private String finalAmount;

    /**
     * Null, not empty, when the reply has no transactions key, since Gson leaves a missing field
     * unset.
     */
    public List<Transaction> getTransactionList() {
        return transactionList;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getFinalAmount() {
        return finalAmount;
    }
}
