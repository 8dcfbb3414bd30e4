package com.solvador.loginmodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a success flag and an integer type, both fixed at construction with no setters.
 */
public class LoginResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("type")
    private int type;               //int returned in type

    public LoginResponse(boolean success, int type) {  //Constructor taking two parameters
        this.success = success;
        this.type = type;
    }

//Getter for success
    public boolean isSuccess() {
        return success;
    }

//Getter for type
    public int getType() {
        return type;
    }
}
