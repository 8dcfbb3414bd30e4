/*
 * Builds a Retrofit instance whose calls go through a new OkHttpClient and whose JSON is parsed
 * with Gson. The boolean constructor chooses between a client with TokenAuthenticator and a plain
 * client. Both use the same base URL, passed through ServerSettings.url. The String constructor
 * uses the base URL the caller gives, with the plain client. Callers take getRetrofit and create
 * their service interface from it.
 */
package com.solvador.core.api;

import android.content.Context;

import com.solvador.core.config.ServerSettings;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    /**
     * Set once by whichever constructor runs; each ApiClient holds its own, and nothing is shared
     * between instances.
     */
    private final Retrofit retrofit;

    /**
     * Creates the Api service. With authentication, an unauthorized request is repeated
     * with the access and refresh token params saved from the response.
     */

    public ApiClient(Context context, boolean setAuthentication) {
        if (setAuthentication) {
            OkHttpClient okHttpClient = createAuthenticatedClient(context);
            retrofit = new Retrofit.Builder().client(okHttpClient)
                    .baseUrl(ServerSettings.url("https://api.example/public/index.php/v1/")).addConverterFactory(GsonConverterFactory.create())
                    .build();
        } else {
            OkHttpClient okHttpClient = createClient(context);
            retrofit = new Retrofit.Builder().client(okHttpClient)
                    .baseUrl(ServerSettings.url("https://api.example/public/index.php/v1/")).addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
    }

    /**
     * Retrofit rejects a base URL whose path does not end in '/', so baseurl must end that way or
     * the build throws.
     */
    public ApiClient(Context context, String baseurl) {
        OkHttpClient okHttpClient = createClient(context);
        retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(baseurl).addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private OkHttpClient createAuthenticatedClient(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor pass requests through without writing any log lines.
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

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
