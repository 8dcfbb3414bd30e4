/*
 * Declares the single form-encoded POST used for uploads: the target URL is given per call, and
 * the body carries app_id and a JSON string under data.
 */
package com.dalterix.analytics.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiService {

    @FormUrlEncoded
    @POST
    retrofit2.Call<ResponseBody> postData(@Url String url,
                                 @Field("app_id") int appId,
                                 @Field("data") String json_data);
}
