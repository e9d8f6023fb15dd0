/*
 * Gson wrapper pairing the reply's response object, read as GeneralResponse, with a ChatListResult
 * taken from result.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatListResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null if the reply carries no result key, so check it before reading the chat list.
     */
    @SerializedName("result")
    @Expose
    private ChatListResult chatListResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public ChatListResult getChatListResult() {
        return chatListResult;
    }

    public void setChatListResult(ChatListResult chatListResult) {
        this.chatListResult = chatListResult;
    }
}
