/*
 * Holds a Retrofit instance built with the same base URL lookup and Gson converter as
 * MirrorStorageClient, made once in the constructor and returned by getClient.
 */
package com.solvador.sync.net;

import android.content.Context;

import com.solvador.core.config.ServerSettings;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StorageClient {

    private final Retrofit client;

    public StorageClient(Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ServerSettings.url("https://files.example/content/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        client = builder.build();
    }

    public Retrofit getClient() {
        return client;
    }
}
