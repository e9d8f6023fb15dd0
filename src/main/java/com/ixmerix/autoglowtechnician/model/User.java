/*
 * A chat partner as read from JSON, with id, name, images and last message. Setters exist only for
 * id, name and profile image.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chat partner. A profileImage ending in "/" names no file, and defaultImage is shown instead.
 */
public class User implements Serializable {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("profile_image")
    @Expose
    private String profileImage;

    @SerializedName("default_image")
    @Expose
    private String defaultImage;

    @SerializedName("last_message")
    @Expose
    private String lastMessage;

    public String getUserId() {
        return userId;
    }

    /**
     * The only setters are for id, name and profile image, so those three can also be filled by
     * the app, while defaultImage and lastMessage come only from JSON.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returned raw. The check for a trailing "/" is left to the caller, which then uses
     * getDefaultImage.
     */
    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
