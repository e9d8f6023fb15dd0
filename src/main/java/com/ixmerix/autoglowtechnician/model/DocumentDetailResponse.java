/*
 * Gson wrapper pairing the reply's response object, read as GeneralResponse, with a
 * DocumentDetailResult taken from the result key.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentDetailResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when the reply has no result key, so check it before reaching the nested document.
     */
    @SerializedName("result")
    @Expose
    private DocumentDetailResult documentDetailResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public DocumentDetailResult getDocumentDetailResult() {
        return documentDetailResult;
    }

    public void setDocumentDetailResult(DocumentDetailResult documentDetailResult) {
        this.documentDetailResult = documentDetailResult;
    }
}
