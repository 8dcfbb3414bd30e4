/*
 * Gson target for the OTP verification reply, filled from the body by the serialized names.
 * LoginRequests accepts the login only when code is 200, and then hands the whole object to
 * LoginSuccessHandler.saveLoginSession. Achievements, favorites and share data have no getters, so
 * outside this class they appear only in toString.
 */
package com.solvador.loginmodule.api.model;

import com.google.gson.annotations.SerializedName;
import com.solvador.core.auth.TokenPair;
import com.solvador.core.model.ContentReference;
import com.solvador.core.data2.EmptyMarker;
import com.solvador.core.data2.UserProfile;

import java.util.ArrayList;

public class OtpVerifyResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("token")
    private TokenPair token;
    @SerializedName("user")
    private UserProfile user;
    @SerializedName("user_achievements")
    private ArrayList<Object> userAchievements;
    @SerializedName("user_favorites")
    private ArrayList<ContentReference> userFavorites;
    @SerializedName("user_share_data")
    private EmptyMarker userShareData;

    public int getCode() {
        return this.code;
    }

    public TokenPair getToken() {
        return this.token;
    }

    public UserProfile getUser() {
        return this.user;
    }

    @Override
    public String toString() {
        return "OtpVerifyResponse{code=" + this.code + ", user=" + this.user + ", token=" + this.token + ", user_achievements=" + this.userAchievements + ", user_favorites=" + this.userFavorites + ", user_share_data=" + this.userShareData + '}';
    }
}
