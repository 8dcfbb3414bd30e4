/*
 * Retrofit interface for fetching a file by absolute URL as a raw body.
 */
package com.solvador.sync.net.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {

    /**
     * Streaming hands back the body without reading it all into memory first, and the Url
     * parameter replaces the base URL for this call.
     */
    @GET @Streaming
    Call<ResponseBody> downloadFile(@Url String url);
}
