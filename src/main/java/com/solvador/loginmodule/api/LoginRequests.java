/*
 * Sends login and profile requests through Retrofit and reports each outcome by posting a sticky
 * event on the shared bus, not by returning a value. Each public method checks connectivity first:
 * when offline it posts its failure code at once. Otherwise it enqueues the call, and the
 * callback, which runs later, maps the HTTP status or body code to a small integer inside the
 * event. Callers learn the result by subscribing to OtpResponse, OtpCheckResultEvent,
 * LoginResponse or CheckMobileResult. A successful OTP check also saves the login session, and a
 * 403 on a profile update logs the user out.
 */
package com.solvador.loginmodule.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.solvador.core.api.ApiClient;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.OtpCheckResultEvent;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.Tracker;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.loginmodule.LoginConfig;
import com.solvador.loginmodule.LoginSuccessHandler;
import com.solvador.loginmodule.api.model.CheckMobileResponse;
import com.solvador.loginmodule.api.model.OtpVerifyResponse;
import com.solvador.loginmodule.api.service.LoginApiService;
import com.solvador.loginmodule.model.CheckMobileResult;
import com.solvador.loginmodule.model.LoginResponse;
import com.solvador.loginmodule.model.OtpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class LoginRequests {
    /**
     * Body codes that are compared with the code field of a parsed error body. Of these four, only
     * unauthorizedCode and registeredUserCode are read in this class, both in checkMobileNumber.
     */
    public static int accountLockedCode = 703;
    public static int unauthorizedCode = 701;
    public static int registeredUserCode = 704;
    public static int verificationPendingCode = 702;

    /**
     * Posts an OtpResponse: success with 0 for any 2xx status, failure with 2 for any other
     * status, 3 when the call throws, and 4 when offline. The reply body is never read, so only
     * the status decides the outcome.
     */
    public static void requestRegistration(Activity context, String fullName, String mobileNumber, String email, String designation, String location) {
        Activity activity = context;
        if (ApiSyncHelper.isOnline(context.getApplicationContext())) {
            new ApiClient(activity, true).getRetrofit().create(LoginApiService.class).requestRegistration(mobileNumber, fullName, email, designation, location, "AMC", "ANDROID").enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        EventBusProvider.getBus().postSticky(new OtpResponse(true, 0));
                    } else {
                        EventBusProvider.getBus().postSticky(new OtpResponse(false, 2));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable throwable) {
                    EventBusProvider.getBus().postSticky(new OtpResponse(false, 3));
                    Tracker.trackScreen("RetroFit", throwable.toString());
                }
            });
            // Returning here stops the offline event below from also being posted; the real result
            // arrives later through the callback.
            return;
        }
        EventBusProvider.getBus().postSticky(new OtpResponse(false, 4));
    }

    /**
     * Posts an OtpCheckResultEvent: 0 on a login, 3 for another body code or a thrown failure, 1 for
     * 401, 4 for 403 or 500, and 5 when offline. Any other status posts nothing.
     */
    public static void verifyOtp(Activity context, String mobileNumber, String otp) {
        final Activity activity = context;
        if (ApiSyncHelper.isOnline(context.getApplicationContext())) {
            // The client is built from the application context, while the session save below is
            // given the activity itself.
            new ApiClient(activity.getApplicationContext(), false).getRetrofit().create(LoginApiService.class).verifyOtp(mobileNumber, otp, "AMC", "ANDROID").enqueue(new Callback<OtpVerifyResponse>() {
                @Override
                public void onResponse(Call<OtpVerifyResponse> call, Response<OtpVerifyResponse> response) {
                    OtpCheckResultEvent resultEvent;
                    if (response.isSuccessful()) {
                        OtpVerifyResponse otpVerifyResponse = response.body();
                        if (otpVerifyResponse.getCode() == 200) {
                            // The event is posted before saveLoginSession runs, so a subscriber
                            // that sees 0 must not assume the session is already stored.
                            EventBusProvider.getBus().postSticky(new OtpCheckResultEvent(0));
                            LoginSuccessHandler.saveLoginSession(activity, otpVerifyResponse);
                            // Returns early so the shared post at the end does not send a second
                            // event.
                            return;
                        }
                        resultEvent = new OtpCheckResultEvent(3);
                    } else if (response.code() == 401) {
                        resultEvent = new OtpCheckResultEvent(1);
                    } else if (response.code() != 403) {
                        if (response.code() == 500) {
                            resultEvent = new OtpCheckResultEvent(4);
                        } else {
                            return;
                        }
                    } else {
                        resultEvent = new OtpCheckResultEvent(4);
                    }
                    // This is the single post point for every non-success branch that set
                    // resultEvent.
                    EventBusProvider.getBus().postSticky(resultEvent);
                }

                @Override
                public void onFailure(Call<OtpVerifyResponse> call, Throwable throwable) {
                    EventBusProvider.getBus().postSticky(new OtpCheckResultEvent(3));
                    Tracker.trackScreen("RetroFit", throwable.toString());
                }
            });
            return;
        }
        EventBusProvider.getBus().postSticky(new OtpCheckResultEvent(5));
    }

    /**
     * Sends the stored access and refresh tokens, read at call time, along with the new profile
     * fields. It posts a LoginResponse: 0 on any 2xx, 2 on 500, 3 when the call throws, and 4 when
     * offline. Any status other than these, including 403, posts nothing.
     */
    public static void updateUserDetails(Activity context, String fullName, String email, String designation, String location) {
        final Activity activity = context;
        if (ApiSyncHelper.isOnline(context.getApplicationContext())) {
            new ApiClient(activity, true).getRetrofit().create(LoginApiService.class).updateUserDetails(UserPrefs.getAccessToken(activity.getApplicationContext()), UserPrefs.getRefreshToken(activity.getApplicationContext()), fullName, email, designation, location).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    LoginResponse loginResponse;
                    if (response.isSuccessful()) {
                        loginResponse = new LoginResponse(true, 0);
                    } else if (response.code() == 403) {
                        // On 403 the user is logged out and no LoginResponse is posted, so a
                        // screen waiting for one receives nothing.
                        AppUtils.logout(activity.getApplicationContext());
                        return;
                    } else if (response.code() == 500) {
                        loginResponse = new LoginResponse(false, 2);
                    } else {
                        return;
                    }
                    EventBusProvider.getBus().postSticky(loginResponse);
                }

                @Override
                public void onFailure(Call<Object> call, Throwable throwable) {
                    EventBusProvider.getBus().postSticky(new LoginResponse(false, 3));
                    Tracker.trackScreen("RetroFit", throwable.toString());
                }
            });
            return;
        }
        EventBusProvider.getBus().postSticky(new LoginResponse(false, 4));
    }

    /**
     * Starts the SMS Retriever client before sending the request, and sends retry as re_check 1 or
     * 0 together with the app signature from LoginConfig. It posts a CheckMobileResult: 0 for body
     * code 200, 3 for another body code or a thrown failure, 1 or 6 for a 401, 4 for 403 or 500,
     * and 5 when offline.
     */
    public static void checkMobileNumber(Context context, String mobileNumber, boolean retry) {
        if (ApiSyncHelper.isOnline(context)) {
            com.google.android.gms.auth.api.phone.SmsRetriever.getClient(context).startSmsRetriever();
            new ApiClient(context, false).getRetrofit().create(LoginApiService.class).checkMobileNumber(mobileNumber, retry ? 1 : 0, "AMC", "ANDROID", LoginConfig.getApiKey(context)).enqueue(new Callback<CheckMobileResponse>() {
                @Override
                public void onResponse(Call<CheckMobileResponse> call, Response<CheckMobileResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getCode() == 200) {
                            EventBusProvider.getBus().postSticky(new CheckMobileResult(0));
                        } else {
                            EventBusProvider.getBus().postSticky(new CheckMobileResult(3));
                        }
                    } else if (response.code() == 401) {
                        // Starts at unauthorizedCode, so an unreadable error body, or one with
                        // another code, still posts 1. Only a parsed code of 704 changes the
                        // result to 6; for example, an error body with code 703 posts 1.
                        int fetchType = LoginRequests.unauthorizedCode;
                        try {
                            // The error body tells whether the number belongs to an already registered user
                            CheckMobileResponse errorResponse = new Gson().fromJson(response.errorBody().string(), CheckMobileResponse.class);
                            if (errorResponse != null && errorResponse.getCode() == LoginRequests.registeredUserCode) {
                                fetchType = LoginRequests.registeredUserCode;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // fetchType can only hold one of these two values, so exactly one of the
                        // branches posts.
                        if (fetchType == LoginRequests.unauthorizedCode) {
                            EventBusProvider.getBus().postSticky(new CheckMobileResult(1));
                        } else if (fetchType == LoginRequests.registeredUserCode) {
                            EventBusProvider.getBus().postSticky(new CheckMobileResult(6));
                        }
                    } else if (response.code() == 403) {
                        // 403 and 500 both map to code 4; any other failing status, such as 404,
                        // posts nothing.
                        EventBusProvider.getBus().postSticky(new CheckMobileResult(4));
                    } else if (response.code() == 500) {
                        EventBusProvider.getBus().postSticky(new CheckMobileResult(4));
                    }
                }

                @Override
                public void onFailure(Call<CheckMobileResponse> call, Throwable throwable) {
                    EventBusProvider.getBus().postSticky(new CheckMobileResult(3));
                    Tracker.trackScreen("RetroFit", throwable.toString());
                }
            });
            return;
        }
        EventBusProvider.getBus().postSticky(new CheckMobileResult(5));
    }
}
