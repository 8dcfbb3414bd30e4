/*
 * Maps a reply holding a numeric status code and a user object that Gson turns into a UserProfile.
 */
package com.solvador.core.model2;

import com.google.gson.annotations.SerializedName;
import com.solvador.core.data2.UserProfile;

public class UserResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("user")
    private UserProfile user;

    public int getCode() {
        return code;
    }

    public UserProfile getUser() {
        return user;
    }
}
