/*
 * Holds the "site_content" string of a reply as received. No parsing or escaping happens here, so
 * callers get the raw text.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebViewResult implements Serializable  {

    @SerializedName("site_content")
    @Expose
    private String siteContent;


    public String getSiteContent() {
        return siteContent;
    }

    public void setSiteContent(String siteContent) {
        this.siteContent = siteContent;
    }
}
