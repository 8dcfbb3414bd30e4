package com.solvador.loginmodule.api.model;

import com.google.a.a.c_2;

/**
 * Only code is read. LoginRequests compares it with 200 and with registeredUserCode (704).
 */
public class CheckMobileResponse {
    @c_2(a = "code")
    private int code;

    public int getCode() {
        return this.code;
    }
}
