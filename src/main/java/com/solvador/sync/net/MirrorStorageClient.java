/*
 * Wraps one Retrofit instance whose base URL comes from ServerSettings.url and which turns JSON
 * bodies into objects with Gson.
 */
package com.solvador.sync.net;

import android.content.Context;

import com.solvador.core.config.ServerSettings;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MirrorStorageClient {

	private final Retrofit client;

	/**
	 * The context argument is not used in building the client.
	 */
	public MirrorStorageClient(Context context) {
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(ServerSettings.url("https://files.example/content/"));
		builder.addConverterFactory(GsonConverterFactory.create());
		client = builder.build();
	}

	public Retrofit getClient() {
		return client;
	}
}
