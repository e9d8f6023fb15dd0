/*
 * Gson wrapper pairing the reply's response object, read as GeneralResponse, with a
 * ConnectionListResult taken from the result key.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConnectionListResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when the reply has no result key, so callers must check before reading any connections.
     */
    @SerializedName("result")
    @Expose
    private ConnectionListResult connectionListResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public ConnectionListResult getConnectionListResult() {
        return connectionListResult;
    }

    public void setConnectionListResult(ConnectionListResult connectionListResult) {
        this.connectionListResult = connectionListResult;
    }
}
