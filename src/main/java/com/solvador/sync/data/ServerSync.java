/*
 * Makes blocking Retrofit calls to the sync API. They fetch version details, upload name, email,
 * signature, FCM token and profile photo, and pull the user record. Each method checks
 * ApiSyncHelper.isOnline, reads the access and refresh tokens from UserPrefs, and runs execute()
 * on the calling thread, which Android does not allow on the main thread. An HTTP 403 logs the
 * user out through AppUtils.logout, and IOExceptions are logged and swallowed. Each upload skips
 * work once its UserPrefs uploaded flag is true and sets the flag only on success, so a failed
 * upload is tried again on the next call.
 */
package com.solvador.sync.data;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.api.ApiClient;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.model2.UserResponse;
import com.solvador.core.auth.AuthManager;
import com.solvador.core.display.AppUtils;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.sync.net.api.SyncApi;
import com.solvador.sync.net.model.SyncInfo;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ServerSync {
    /**
     * Returns the body on success and null when offline, on a failing status, or on an
     * IOException. When app data is present, a killable or warnable value of 1 sets the matching
     * flag, and any other value clears it.
     */
    public static SyncInfo fetchSyncData(Context context) {
        SyncInfo remoteConfiguration = null;
        if (ApiSyncHelper.isOnline(context)) {
            SyncApi service = new ApiClient(context, true)
                    .getRetrofit().create(SyncApi.class);
            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
            int version = PulsePrefs.getAppVersion(context.getApplicationContext());

            // The two string literals differ, so the condition is false and the last argument
            // passed is 1.
            Call<SyncInfo> call = "mf_rm".equals("bank_rm")
                    ? service.getAndroidVersionDetails(accessToken, refreshToken, version, 2)
                    : service.getAndroidVersionDetails(accessToken, refreshToken, version, 1);

            try {
                Response<SyncInfo> response = call.execute();
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().getAppData() != null) {
                        UserPrefs.setKillApp(context, response.body().getAppData().getKillable() == 1);
                        UserPrefs.setWarnApp(context, response.body().getAppData().getWarnable() == 1);
                    }
                    remoteConfiguration = response.body();
                } else if (response.code() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return remoteConfiguration;
    }

    public static void syncPreferences(Context context) {
        // Once the name is marked uploaded, later calls return without a request.
        if (!UserPrefs.isNameUploadedToServer(context) && ApiSyncHelper.isOnline(context)) {
            SyncApi service = new ApiClient(context, true)
                    .getRetrofit().create(SyncApi.class);

            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
            String name = UserPrefs.getName(context.getApplicationContext());

            Call<Object> call = service.updateName(accessToken, refreshToken, name);
            try {
                Response<Object> response = call.execute();
                if (response.isSuccessful()) {
                    UserPrefs.setNameUploadedToServer(context, true);
                } else if (response.code() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public static void syncProfile(Context context) {
        // Same flow as syncPreferences, for the stored email and its own uploaded flag.
        if (!UserPrefs.isEmailUploadedToServer(context) && ApiSyncHelper.isOnline(context)) {
            SyncApi service = new ApiClient(context, true)
                    .getRetrofit().create(SyncApi.class);

            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
            String email = UserPrefs.getEmail(context.getApplicationContext());

            Call<Object> call = service.updateEmail(accessToken, refreshToken, email);
            try {
                Response<Object> response = call.execute();
                if (response.isSuccessful()) {
                    UserPrefs.setEmailUploadedToServer(context, true);
                } else if (response.code() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public static void syncSettings(Context context) {
        // Same flow as syncPreferences, for the stored signature and its own uploaded flag.
        if (!UserPrefs.isSignatureUploadedToServer(context) && ApiSyncHelper.isOnline(context)) {
            SyncApi service = new ApiClient(context, true)
                    .getRetrofit().create(SyncApi.class);

            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
            String signature = UserPrefs.getSignature(context.getApplicationContext());

            Call<Object> call = service.updateSignature(accessToken, refreshToken, signature);
            try {
                Response<Object> response = call.execute();
                if (response.isSuccessful()) {
                    UserPrefs.setSignatureUploadedToServer(context, true);
                } else if (response.code() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public static void syncFlags(Context context) {
        // Same flow as syncPreferences, for the stored FCM token and its own uploaded flag.
        if (!UserPrefs.isFcmUploadedToServer(context) && ApiSyncHelper.isOnline(context)) {
            SyncApi service = new ApiClient(context, true)
                    .getRetrofit().create(SyncApi.class);

            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
            String fcmToken = UserPrefs.getFcm(context.getApplicationContext());

            Call<Object> call = service.updateFcm(accessToken, refreshToken, fcmToken);
            try {
                Response<Object> response = call.execute();
                if (response.isSuccessful()) {
                    UserPrefs.setFcmUploadedToServer(context, true);
                } else if (response.code() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public static void uploadPhoto(Context context, int retryCount) {
        if (!UserPrefs.isProfilePictureUploaded(context) && ApiSyncHelper.isOnline(context)) {
            File imageFile = AppUtils.getUserProfileImageFile(context);
            if (imageFile.exists()) {
                SyncApi service = new ApiClient(context, false)
                        .getRetrofit().create(SyncApi.class);

                String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
                String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
                Call<Object> call = service.updateProfileImage(
                        RequestBody.create(MultipartBody.FORM, accessToken),
                        RequestBody.create(MultipartBody.FORM, refreshToken),
                        RequestBody.create(MediaType.parse("image/*"), imageFile));
                try {
                    Response<Object> response = call.execute();
                    if (response.isSuccessful()) {
                        UserPrefs.setProfilePictureUploaded(context, true);
                    } else if (response.code() == 401) {
                        // On a 401, authorizeWithRetry gets the error body and the current count;
                        // when it returns true the upload repeats with the count plus one.
                        // Example: a first call with 0 retries with 1. How many repeats happen
                        // depends only on authorizeWithRetry's answers.
                        if (AuthManager.authorizeWithRetry(context, response.errorBody(), retryCount)) {
                            uploadPhoto(context, retryCount + 1);
                        }
                    } else if (response.code() == 403) {
                        AppUtils.logout(context.getApplicationContext());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * Pulls the user record and saves it only when the HTTP status succeeds and the body's own
     * code is 200; a successful response with another code is ignored. Unlike the uploads, it runs
     * whenever the device is online, with no UserPrefs flag.
     */
    public static void syncConfig(Context context) {
        if (ApiSyncHelper.isOnline(context.getApplicationContext())) {
            SyncApi service = new ApiClient(context.getApplicationContext(), true)
                    .getRetrofit().create(SyncApi.class);
            Call<UserResponse> call = service.getUserData(UserPrefs.getAccessToken(context.getApplicationContext()),
                    UserPrefs.getRefreshToken(context.getApplicationContext()));
            try {
                Response<UserResponse> response = call.execute();
                if (response.isSuccessful()) {
                    UserResponse userResponse = response.body();
                    if (userResponse != null && userResponse.getCode() == 200) {
                        AppUtils.saveUserResponse(context.getApplicationContext(), userResponse);
                    }
                } else if (response.code() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

    }
}
