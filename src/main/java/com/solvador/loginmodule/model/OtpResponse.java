package com.solvador.loginmodule.model;

import com.google.a.a.c_2;

/**
 * Holds a success flag and an integer type, both set only by the constructor and never changed.
 */
public class OtpResponse {

    @c_2(a = "success")
    private boolean success;                //Boolean value to be returned in success

    @c_2(a = "type")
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
