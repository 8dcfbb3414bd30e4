/*
 * Holds the code field that Gson reads from a check-mobile reply or error body.
 */
package com.solvador.loginmodule.api.model;

import com.google.gson.annotations.SerializedName;

public class CheckMobileResponse {
    @SerializedName("code")
    private int code;

    public int getCode() {
        return this.code;
    }
}
