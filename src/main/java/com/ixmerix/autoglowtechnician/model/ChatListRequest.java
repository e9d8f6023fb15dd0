/*
 * Request body naming the two parties of a chat thread by sender_id and receiver_id, plus the
 * paging value last_chat_id that pairs with ChatListResult.getLastChatId. It has setters only, so
 * Gson is the only reader of its values.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatListRequest implements Serializable {

    @SerializedName("sender_id")
    @Expose
    private String senderId;

    @SerializedName("receiver_id")
    @Expose
    private String receiverId;

    /**
     * Null on the first call; afterwards the last_chat_id of the previous reply.
     */
    @SerializedName("last_chat_id")
    @Expose
    private String lastChatId;

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setLastChatId(String lastChatId) {
        this.lastChatId = lastChatId;
    }
}
