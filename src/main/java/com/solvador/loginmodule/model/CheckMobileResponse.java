package com.solvador.loginmodule.model;

import com.google.a.a.c_2;

/**
 * Result of a mobile check, where the activities treat code 0 as success.
 */
public class CheckMobileResponse {

  @c_2(a = "code")
  private int code;

  public CheckMobileResponse(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
