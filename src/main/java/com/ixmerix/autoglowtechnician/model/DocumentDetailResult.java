/*
 * Gson model for the result block, whose document key holds one DocumentDetail; it is null when
 * that key is absent.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentDetailResult implements Serializable {

    @SerializedName("document")
    @Expose
    private DocumentDetail documentDetail;

    public DocumentDetail getDocumentDetail() {
        return documentDetail;
    }

    public void setDocumentDetail(DocumentDetail documentDetail) {
        this.documentDetail = documentDetail;
    }
}
