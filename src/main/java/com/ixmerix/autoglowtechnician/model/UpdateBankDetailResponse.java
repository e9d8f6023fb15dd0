/*
 * Gson model for a bank-detail update reply, pairing a GeneralResponse from "response" with an
 * UpdateBankDetailResult from "result".
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateBankDetailResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * UpdateBankDetailResult declares no fields, so this object only shows whether a "result" key
     * was present. Any data inside that key is dropped during parsing.
     */
    @SerializedName("result")
    @Expose
    private UpdateBankDetailResult updateBankDetailResult;


    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public UpdateBankDetailResult getUpdateBankDetailResult() {
        return updateBankDetailResult;
    }

    public void setUpdateBankDetailResult(UpdateBankDetailResult updateBankDetailResult) {
        this.updateBankDetailResult = updateBankDetailResult;
    }
}
