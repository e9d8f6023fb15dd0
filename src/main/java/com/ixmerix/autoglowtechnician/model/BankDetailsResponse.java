/*
 * Gson wrapper pairing the reply's response object, read as GeneralResponse, with its result
 * object, read as BankDetailResult; each stays null when its key is missing.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankDetailsResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Filled from the JSON key result, not from the field name, so renaming the field is harmless.
     */
    @SerializedName("result")
    @Expose
    private BankDetailResult bankDetailResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public BankDetailResult getBankDetailResult() {
        return bankDetailResult;
    }

    public void setBankDetailResult(BankDetailResult bankDetailResult) {
        this.bankDetailResult = bankDetailResult;
    }
}
