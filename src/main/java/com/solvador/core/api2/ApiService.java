/*
 * Declares the HTTP endpoints the app calls through Retrofit, which turns each annotated method
 * into a Call that the caller must execute or enqueue. Most endpoints are form-encoded POSTs that
 * carry the access_token and refresh_token pair, with relative paths resolved against the Retrofit
 * base URL. Responses are mapped to model classes such as SharedCounts, UserMisResponse and
 * ReporteeResponse, left untyped as Object, or returned as a raw ResponseBody.
 */
package com.solvador.core.api2;

import com.solvador.core.model2.ReporteeResponse;
import com.solvador.core.model2.SharedCounts;
import com.solvador.core.model2.UserMisResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    @Streaming
    Call<ResponseBody> fetchUrl(@Url String url);

    /**
     * Unlike the other POSTs, this sends no token pair, only the Data and Ref fields, and returns
     * the raw body unparsed.
     */
    @FormUrlEncoded
    @POST("createpolicy.aspx")
    Call<ResponseBody> createPolicy(@Field("Data") String data, @Field("Ref") String ref);

    /**
     * The reply is parsed into SharedCounts, the same type the videos and presentations
     * counterparts return.
     */
    @FormUrlEncoded
    @POST("addPostersShared/")
    Call<SharedCounts> addPostersShared(@Field("access_token") String accessToken,
                                        @Field("refresh_token") String refreshToken,
                                        @Field("posters_shared") int posters_shared);

    @FormUrlEncoded
    @POST("addFavorite/")
    Call<Object> addFavorite(@Field("access_token") String accessToken,
                                        @Field("refresh_token") String refreshToken,
                                        @Field("content_id") long contentId,
                                        @Field("content_type_id") int content_type_id);

    @FormUrlEncoded
    @POST("addUserAchievements/")
    Call<Object> addUserAchievements(
            @Field("access_token") String accessToken,
                                        @Field("refresh_token") String refreshToken,
                                        @Field("achievements") String achievements);

    @FormUrlEncoded
    @POST("getUserMisData/")
    Call<UserMisResponse> getUserMisData(@Field("access_token") String accessToken,
                                         @Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST("addVideosShared/")
    Call<SharedCounts> addVideosShared(@Field("access_token") String accessToken,
                                        @Field("refresh_token") String refreshToken,
                                        @Field("videos_shared") int videos_shared);

    /**
     * Takes the same four fields as addFavorite, so a content item is identified by content_id
     * together with content_type_id.
     */
    @FormUrlEncoded
    @POST("removeFavorite/")
    Call<Object> removeFavorite(@Field("access_token") String accessToken,
                               @Field("refresh_token") String refreshToken,
                               @Field("content_id") long contentId,
                               @Field("content_type_id") int content_type_id);

    @FormUrlEncoded
    @POST("getReporteeData/")
    Call<ReporteeResponse> getReporteeData(@Field("access_token") String accessToken,
                                           @Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST("addPresentationsShared/")
    Call<SharedCounts> addPresentationsShared(@Field("access_token") String accessToken,
                                        @Field("refresh_token") String refreshToken,
                                        @Field("presentations_shared") int presentationsShared);
}
