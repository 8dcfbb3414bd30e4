/*
 * Turns token responses into stored credentials by writing the access and refresh tokens into user
 * preferences. authorizeWithRetry reads a response body, hands the text to saveTokenJson, and
 * shows a toast when authorization fails.
 */
package com.solvador.core.auth;

import android.content.Context;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.solvador.core.prefs.UserPrefs;

import java.io.IOException;

import okhttp3.ResponseBody;

public class AuthManager {
    /**
     * Returns false for malformed JSON, for null or empty input (Gson yields null there), or when
     * the token object is missing, and stored tokens are then left untouched.
     */
    public static boolean saveTokenJson(Context context, String response) {
        try {
            Gson gson = new GsonBuilder().create();
            TokenResponse tokenResponse = gson.fromJson(response, TokenResponse.class);
            if (tokenResponse == null || tokenResponse.getToken() == null)
                return false;

            // A field missing from the token pair is passed on as null.
            UserPrefs.setAccessToken(context, tokenResponse.getToken().getAccessToken());
            UserPrefs.setRefreshToken(context, tokenResponse.getToken().getRefreshToken());

            return true;
        } catch (JsonSyntaxException e) {
            Crashlytics.logException(e);

            return false;
        }
    }

    /**
     * Expects a non-null response holding a token; a null there raises NullPointerException, which
     * the catch does not handle.
     */
    public static boolean saveTokens(Context context, TokenResponse response) {
        try {
            UserPrefs.setAccessToken(context, response.getToken().getAccessToken());
            UserPrefs.setRefreshToken(context, response.getToken().getRefreshToken());

            return true;
        } catch (JsonSyntaxException e) {
            Crashlytics.logException(e);

            return false;
        }
    }

    public static boolean authorizeWithRetry(Context context, ResponseBody response, int retryIndex) {
        // Indexes 0 to 2 try to read the body; 3 or more go straight to the failure toast.
        if (retryIndex < 3) {
            try {
                // OkHttp's string() consumes the body, so it can be read only once.
                String respJson = response.string();

                if (AuthManager.saveTokenJson(context, respJson))
                    return true;
                else
                    Toast.makeText(context, "Authorization Failed", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        } else
            Toast.makeText(context, "Authorization Failed", Toast.LENGTH_SHORT).show();

        return false;
    }
}
