package com.solvador.loginmodule.model;

import com.google.a.a.c_2;

/**
 * Holds a success flag and an integer type, both fixed at construction with no setters.
 */
public class LoginResponse {

    @c_2(a = "success")
    private boolean success;

    @c_2(a = "type")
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
