/*
 * Gson model for a reply that supplies site content. The "response" key becomes a GeneralResponse,
 * and "result" becomes a WebViewResult whose siteContent string holds the text.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebViewResponse implements Serializable  {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null when "result" is absent, so check it before calling getSiteContent through it.
     */
    @SerializedName("result")
    @Expose
    private WebViewResult webViewResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public WebViewResult getWebViewResult() {
        return webViewResult;
    }

    public void setWebViewResult(WebViewResult webViewResult) {
        this.webViewResult = webViewResult;
    }
}
