package com.solvador.loginmodule.api.model;

import com.google.a.a.c_2;
import com.solvador.core.auth.TokenPair;
import com.solvador.core.model.ContentReference;
import com.solvador.core.data2.EmptyMarker;
import com.solvador.core.data2.UserProfile;

import java.util.ArrayList;

/**
 * A code of 200 is the only value LoginRequests treats as a login. The whole object is then passed
 * to saveLoginSession.
 */
public class OtpVerifyResponse {
    @c_2(a = "code")
    private int code;
    @c_2(a = "token")
    private TokenPair token;
    @c_2(a = "user")
    private UserProfile user;
    @c_2(a = "user_achievements")
    private ArrayList<Object> userAchievements;
    @c_2(a = "user_favorites")
    private ArrayList<ContentReference> userFavorites;
    @c_2(a = "user_share_data")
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
        // The string includes the token field, so it carries whatever TokenPair's own toString
        // returns.
        return "OtpVerifyResponse{code=" + this.code + ", user=" + this.user + ", token=" + this.token + ", user_achievements=" + this.userAchievements + ", user_favorites=" + this.userFavorites + ", user_share_data=" + this.userShareData + '}';
    }
}
