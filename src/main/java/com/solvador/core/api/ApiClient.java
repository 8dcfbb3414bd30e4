package com.solvador.core.api;

import android.content.Context;

import d.m;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    private final m retrofit;

    /**
     * Creates the Api service. With authentication, an unauthorized request is repeated
     * with the access and refresh token params saved from the response.
     */

    public ApiClient(Context context, boolean setAuthentication) {
        // Both branches use the same base URL; only the authenticated one attaches
        // TokenAuthenticator.
        if (setAuthentication) {
            OkHttpClient okHttpClient = createAuthenticatedClient(context);
            retrofit = new m.a_2().a(okHttpClient)
                    .a("https://api.example/public/index.php/v1/").a(d.a.a.a_2.a())
                    .a();
        } else {
            OkHttpClient okHttpClient = createClient(context);
            retrofit = new m.a_2().a(okHttpClient)
                    .a("https://api.example/public/index.php/v1/").a(d.a.a.a_2.a())
                    .a();
        }
    }

    /**
     * Never authenticated: baseurl replaces the fixed URL and no token refresh is attached.
     */
    public ApiClient(Context context, String baseurl) {
        OkHttpClient okHttpClient = createClient(context);
        retrofit = new m.a_2().a(okHttpClient)
                .a(baseurl).a(d.a.a.a_2.a())
                .a();
    }

    /**
     * Each call builds a fresh OkHttpClient, so ApiClient instances share no connection pool.
     */
    private OkHttpClient createAuthenticatedClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At Level.NONE the interceptor logs nothing; raise the level to see traffic.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        return  new OkHttpClient.Builder()
                .authenticator(new TokenAuthenticator(context))
                .addInterceptor(logging)
                .build();

    }

    private OkHttpClient createClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        return  new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

    }

    public m getRetrofit() {
        return retrofit;
    }
}
