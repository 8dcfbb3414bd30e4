/*
 * Gson target for the top-level response; token is null when the JSON has no token key.
 */
package com.solvador.core.auth;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("token")
    private TokenPair token;

    public TokenPair getToken() {
        return this.token;
    }
}
