/*
 * Gson target for the token object, mapping the access_token and refresh_token keys onto read-only
 * fields.
 */
package com.solvador.core.auth;

import com.google.gson.annotations.SerializedName;

public class TokenPair {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
