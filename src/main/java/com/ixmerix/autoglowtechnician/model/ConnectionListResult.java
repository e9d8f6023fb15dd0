/*
 * Wraps the "users" JSON array as a list of User. The getter returns null, not an empty list, when
 * the key is absent.
 */
package com.ixmerix.autoglowtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConnectionListResult implements Serializable {

    @SerializedName("users")
    @Expose
    private List<User> userList;

    public List<User> getUserList() {
        return userList;
    }
}
