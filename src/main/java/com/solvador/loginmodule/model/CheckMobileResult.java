/*
 * Carries the status code of a mobile-number check, read by Gson from "code" or set directly.
 */
package com.solvador.loginmodule.model;

import com.google.gson.annotations.SerializedName;

public class CheckMobileResult {

  @SerializedName("code")
  private int code;

  public CheckMobileResult(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
