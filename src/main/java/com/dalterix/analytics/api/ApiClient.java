package com.dalterix.analytics.api;

import d.m;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Lazily builds one shared client. getRetrofit locks on every call, so construction happens only
 * once, even on concurrent first use.
 */
public class ApiClient {


    private static ApiClient instance;
    //dummy object to synchronize the block
    private static final Object lock = new Object();
    private final m retrofit;

    public static m getRetrofit() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ApiClient();
            }
            return instance.retrofit;
        }
    }

    private ApiClient() {
        //set an HttpClient Object  to retrofit
        OkHttpClient client = createHttpClient();
        retrofit = new m.a_2()
                .a(client)
                .a("https://www.google.com")
                .a(d.a.a.a_2.a())
                .a();
    }

    private OkHttpClient createHttpClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE keeps request bodies, which carry the event and property JSON, out of the
        // log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
    }

}
