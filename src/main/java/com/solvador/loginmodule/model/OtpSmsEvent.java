/*
 * Carries the four characters cut from a retrieved SMS, posted on the bus for
 * OtpVerifyActivity.onAutoReadOtp.
 */
package com.solvador.loginmodule.model;

import com.google.gson.annotations.SerializedName;

public class OtpSmsEvent {

  @SerializedName("code")
  private String code;

  public OtpSmsEvent(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
