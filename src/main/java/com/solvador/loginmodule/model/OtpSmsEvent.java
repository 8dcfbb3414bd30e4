package com.solvador.loginmodule.model;

import com.google.a.a.c_2;

/**
 * Holds the code text taken from an SMS by the SMS receiver.
 */
public class OtpSmsEvent {

  @c_2(a = "code")
  private String code;

  public OtpSmsEvent(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
