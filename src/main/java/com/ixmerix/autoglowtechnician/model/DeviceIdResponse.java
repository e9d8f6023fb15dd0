/*
 * Gson wrapper pairing the reply's response object, read as GeneralResponse, with a DeviceIdResult
 * taken from result.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceIdResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Left null when the JSON has no result key, so check before use.
     */
    @SerializedName("result")
    @Expose
    private DeviceIdResult deviceIdResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public DeviceIdResult getDeviceIdResult() {
        return deviceIdResult;
    }

    public void setDeviceIdResult(DeviceIdResult deviceIdResult) {
        this.deviceIdResult = deviceIdResult;
    }
}
