/*
 * Retrofit interface in which each of the four methods sends a form-encoded POST to a relative
 * path and returns a Call that LoginRequests enqueues. The annotation values are the keys the
 * server receives, so renaming a Java parameter changes nothing, but changing an annotation value
 * changes the request. Two of the calls return Call<Object>, so their reply bodies are not mapped
 * to a model.
 */
package com.solvador.loginmodule.api.service;

import com.solvador.loginmodule.api.model.CheckMobileResponse;
import com.solvador.loginmodule.api.model.OtpVerifyResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface LoginApiService {
    @FormUrlEncoded
    @POST("checkMobileNumber/")
    Call<CheckMobileResponse> checkMobileNumber(@Field("mobile_number") String mobileNumber, @Field("re_check") int reCheck, @Field("app") String app, @Field("os") String os, @Field("app_signature") String appSignature);

    @FormUrlEncoded
    @POST("requestRegistration/")
    Call<Object> requestRegistration(@Field("mobile_number") String mobileNumber, @Field("name") String name, @Field("email") String email, @Field("designation") String designation, @Field("location") String location, @Field("app") String app, @Field("os") String os);

    @FormUrlEncoded
    @POST("updateUserDetails/")
    Call<Object> updateUserDetails(@Field("access_token") String accessToken, @Field("refresh_token") String refreshToken, @Field("name") String name, @Field("email") String email, @Field("designation") String designation, @Field("location") String location);

    @FormUrlEncoded
    @POST("verifyOTP/")
    Call<OtpVerifyResponse> verifyOtp(@Field("mobile_number") String mobileNumber, @Field("otp") String otp, @Field("app") String app, @Field("os") String os);
}
