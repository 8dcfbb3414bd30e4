package com.solvador.loginmodule.api.service;

import com.solvador.loginmodule.api.model.CheckMobileResponse;
import com.solvador.loginmodule.api.model.OtpVerifyResponse;

import d.b.c_2;
import d.b.e;
import d.b.o;
import d.b_2;

/**
 * Each string in the parameter annotations is the key sent to the server. Java parameter names can
 * change freely, but those strings must match what the server reads.
 */
public interface LoginApiService {
    /**
     * re_check carries 1 or 0, built from the boolean passed to LoginRequests.checkMobileNumber.
     */
    @e
    @o(a = "checkMobileNumber/")
    b_2<CheckMobileResponse> checkMobileNumber(@c_2(a = "mobile_number") String mobileNumber, @c_2(a = "re_check") int reCheck, @c_2(a = "app") String app, @c_2(a = "os") String os, @c_2(a = "app_signature") String appSignature);

    @e
    @o(a = "requestRegistration/")
    b_2<Object> requestRegistration(@c_2(a = "mobile_number") String mobileNumber, @c_2(a = "name") String name, @c_2(a = "email") String email, @c_2(a = "designation") String designation, @c_2(a = "location") String location, @c_2(a = "app") String app, @c_2(a = "os") String os);

    @e
    @o(a = "updateUserDetails/")
    b_2<Object> updateUserDetails(@c_2(a = "access_token") String accessToken, @c_2(a = "refresh_token") String refreshToken, @c_2(a = "name") String name, @c_2(a = "email") String email, @c_2(a = "designation") String designation, @c_2(a = "location") String location);

    @e
    @o(a = "verifyOTP/")
    b_2<OtpVerifyResponse> verifyOtp(@c_2(a = "mobile_number") String mobileNumber, @c_2(a = "otp") String otp, @c_2(a = "app") String app, @c_2(a = "os") String os);
}
