/*
 * Retrofit interface for the sync and user-profile endpoints. Most calls POST form fields that
 * include the access and refresh tokens; updateProfileImage sends multipart parts instead. Each
 * relative path is resolved against the base URL of the Retrofit instance that creates the
 * interface.
 */
package com.solvador.sync.net.api;

import com.solvador.core.model2.QuizResponse;
import com.solvador.core.model2.UserResponse;
import com.solvador.sync.net.model.SyncInfo;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface SyncApi {

    @FormUrlEncoded
    @POST("getUserData/")
    Call<UserResponse> getUserData(
            @Field(value = "access_token")
                    String accessToken,
            @Field(value = "refresh_token")
                    String refreshToken);

    /**
     * The reply is read into SyncInfo, which carries the database paths, kill and warn flags, and
     * content versions.
     */
    @FormUrlEncoded
    @POST("getAndroidVersionDetails/")
    Call<SyncInfo> getAndroidVersionDetails(
            @Field(value = "access_token")
                    String accessToken,
            @Field(value = "refresh_token")
                    String refreshToken,
            @Field(value = "app_version")
                    int appVersion,
            @Field(value = "app_id")
                    int appId);

    /**
     * The response type is Object, so Gson gives back a generic structure rather than a typed
     * model.
     */
    @FormUrlEncoded
    @POST("updateName/")
    Call<Object> updateName(
            @Field(value = "access_token")
                    String accessToken,
            @Field(value = "refresh_token")
                    String refreshToken,
            @Field(value = "name")
                    String userName);

    @FormUrlEncoded
    @POST("updateEmail/")
    Call<Object> updateEmail(
            @Field(value = "access_token")
                    String accessToken,
            @Field(value = "refresh_token")
                    String refreshToken,
            @Field(value = "email")
                    String userEmail);

    /**
     * Each token is sent as its own RequestBody part here, not as a form field.
     */
    @Multipart
    @POST("updateProfileImage/")
    Call<Object> updateProfileImage(
            @Part(value = "access_token")
                    RequestBody accessToken,
            @Part(value = "refresh_token")
                    RequestBody refreshToken,
            @Part(value = "profile_image\"; filename=\"profile_image\"")
                    RequestBody imageBytes);

    @FormUrlEncoded
    @POST("updateSignature/")
    Call<Object> updateSignature(
            @Field(value = "access_token")
                    String accessToken,
            @Field(value = "refresh_token")
                    String refreshToken,
            @Field(value = "signature")
                    String signature);

    /**
     * The token is sent under the form field name fcm.
     */
    @FormUrlEncoded
    @POST("updateFCM/")
    Call<Object> updateFcm(
            @Field(value = "access_token")
                    String accessToken,
            @Field(value = "refresh_token")
                    String refreshToken,
            @Field(value = "fcm")
                    String fcmToken);

    @FormUrlEncoded
    @POST("getPerformanceStatus/")
    Call<QuizResponse> getPerformanceStatus(
            @Field(value = "access_token")
                    String accessToken,
            @Field(value = "refresh_token")
                    String refreshToken);
}
