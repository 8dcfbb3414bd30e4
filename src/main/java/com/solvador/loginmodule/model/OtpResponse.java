package com.solvador.loginmodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a success flag and an integer type, both set only by the constructor and never changed.
 */
public class OtpResponse {

    @SerializedName("success")
    private boolean success;                //Boolean value to be returned in success

    @SerializedName("type")
    private int type;                       //Integer value to be returned in type

    public OtpResponse(boolean success, int type) {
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
