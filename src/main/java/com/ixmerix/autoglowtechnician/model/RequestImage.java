/*
 * A reply item carrying one image's full URL, read from the file_full_url key. It has a getter
 * only.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestImage implements Serializable {

    @SerializedName("file_full_url")
    @Expose
    private String fileFullUrl;

    public String getFileFullUrl() {
        return fileFullUrl;
    }
}
