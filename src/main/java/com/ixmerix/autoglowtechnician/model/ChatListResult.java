/*
 * One batch of chat messages under "chats", together with the last_chat_id that the next
 * ChatListRequest sends back. Either getter returns null if its key is missing.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChatListResult implements Serializable {

    @SerializedName("chats")
    @Expose
    private List<Chat> chatList;

    @SerializedName("last_chat_id")
    @Expose
    private String lastChatId;

    public List<Chat> getChatList() {
        return chatList;
    }

    public String getLastChatId() {
        return lastChatId;
    }
}
