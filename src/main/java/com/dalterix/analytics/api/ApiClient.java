/*
 * Lazily builds one Retrofit instance shared by all callers, backed by an OkHttp client whose
 * logging interceptor is set to log nothing and by a Gson converter. getRetrofit holds the lock
 * for both the null check and the return.
 */
package com.dalterix.analytics.api;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {


    private static ApiClient instance;
    //dummy object to synchronize the block
    private static final Object lock = new Object();
    private final Retrofit retrofit;

    public static Retrofit getRetrofit() {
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
        // Requests made through ApiService pass a complete URL with @Url, which Retrofit uses in
        // place of this base URL.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://www.google.com")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
    }

    private OkHttpClient createHttpClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
    }

}
