package com.solvador.core.api;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solvador.core.auth.AuthManager;
import com.solvador.core.auth.TokenResponse;
import com.solvador.core.prefs.UserPrefs;

import okio.Buffer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

/**
 * When a request is unauthorized, the token in the response is saved and the request is
 * rebuilt with the saved access_token and refresh_token.
 */

public class TokenAuthenticator implements Authenticator {

    private Context context;

    public TokenAuthenticator(Context context) {
        this.context = context;
    }

    /**
     * OkHttp calls this on a 401; returning null gives up, returning a request retries it.
     */
    @Override
    public Request authenticate(Route route, Response response) {
        try {
            // The rejected response's body must carry the new tokens as JSON; reading it consumes
            // the body.
            String tokenJson = response.body().string();
            TokenResponse tokenResponse = new Gson().fromJson(tokenJson, TokenResponse.class);
            if (tokenResponse != null && tokenResponse.getToken() != null) {
                // save new token
                AuthManager.saveTokens(context, tokenResponse);
                // get older request
                Request.Builder builder = response.request().newBuilder();
                RequestBody body = response.request().newBuilder().build().body();
                Buffer buffer = new Buffer();
                // create a map of older params
                Map<String, String> params = new LinkedHashMap<>();
                if (body != null) {
                    body.writeTo(buffer);
                    params = parseQueryString(buffer.readString(Charset.defaultCharset()));
                }
                // Saving must come before this loop, which reads the tokens back from UserPrefs.
                FormBody.Builder formBuilder = new FormBody.Builder();
                // Keys keep their original order; only access_token and refresh_token, matched
                // case-insensitively, get new values.
                for (Map.Entry<String,String> entry: params.entrySet()) {
                    if (entry.getKey().equalsIgnoreCase("access_token")) {
                        formBuilder.add(entry.getKey(), UserPrefs.getAccessToken(context));
                    } else if (entry.getKey().equalsIgnoreCase("refresh_token")) {
                        formBuilder.add(entry.getKey(), UserPrefs.getRefreshToken(context));
                    } else {
                        formBuilder.add(entry.getKey(),entry.getValue());
                    }
                }
                // The retry is always a POST with a form body, whatever the original method was.
                builder.post(formBuilder.build());
                return builder.build();
            }
        } catch (IOException | JsonSyntaxException e) {
            Crashlytics.logException(e);
            return null;
        }

        return null;
    }

    /**
     * Splits on '&' and each pair's first '=', URL-decoding both sides as UTF-8. Example:
     * "a=1&b=x%3D2" gives a=1, b=x=2. A repeated key keeps its first position with the last value.
     * A pair without '=', an empty string included, is skipped.
     */
    public static Map<String, String> parseQueryString(String queryString)
            throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String p : queryString.split("&")) {
            int separator = p.indexOf("=");
            if (separator < 0) continue;
            params.put(URLDecoder.decode(p.substring(0, separator), "UTF-8"),
                    URLDecoder.decode(p.substring(separator + 1), "UTF-8"));

        }
        return params;
    }
}
