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

import d.b_2;
import d.l;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Every method returns without a request when offline. An IOException is logged and swallowed, so
 * callers never see it.
 */
public class ServerSync {
    public static SyncInfo fetchSyncData(Context context) {
        SyncInfo remoteConfiguration = null;
        // When offline, null is returned without a request.
        if (ApiSyncHelper.isOnline(context)) {
            SyncApi service = new ApiClient(context, true)
                    .getRetrofit().a(SyncApi.class);
            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
            int version = PulsePrefs.getAppVersion(context.getApplicationContext());

            b_2<SyncInfo> call = "mf_rm".equals("bank_rm")
                    ? service.getSyncInfo(accessToken, refreshToken, version, 2)
                    : service.getSyncInfo(accessToken, refreshToken, version, 1);

            try {
                l<SyncInfo> response = call.a();
                // The kill and warn flags are stored only when both the body and its app data are
                // present. The body is returned even when app data is absent.
                if (response != null && response.b()) {
                    if (response.c() != null && response.c().getAppData() != null) {
                        UserPrefs.setKillApp(context, response.c().getAppData().c() == 1);
                        UserPrefs.setWarnApp(context, response.c().getAppData().d() == 1);
                    }
                    remoteConfiguration = response.c();
                } else if (response.a() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return remoteConfiguration;
    }

    /**
     * The name is uploaded until one attempt succeeds. The uploaded flag is set only on success,
     * so any other outcome leaves the next call to retry.
     */
    public static void syncPreferences(Context context) {
        if (!UserPrefs.isNameUploadedToServer(context) && ApiSyncHelper.isOnline(context)) {
            SyncApi service = new ApiClient(context, true)
                    .getRetrofit().a(SyncApi.class);

            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
            String name = UserPrefs.getName(context.getApplicationContext());

            b_2<Object> call = service.updateName(accessToken, refreshToken, name);
            try {
                l<Object> response = call.a();
                if (response.b()) {
                    UserPrefs.setNameUploadedToServer(context, true);
                } else if (response.a() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * The email follows the same rule: it is retried on every call until the uploaded flag is set.
     */
    public static void syncProfile(Context context) {
        if (!UserPrefs.isEmailUploadedToServer(context) && ApiSyncHelper.isOnline(context)) {
            SyncApi service = new ApiClient(context, true)
                    .getRetrofit().a(SyncApi.class);

            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
            String email = UserPrefs.getEmail(context.getApplicationContext());

            b_2<Object> call = service.updateEmail(accessToken, refreshToken, email);
            try {
                l<Object> response = call.a();
                if (response.b()) {
                    UserPrefs.setEmailUploadedToServer(context, true);
                } else if (response.a() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * The signature follows the same rule: it is retried on every call until the uploaded flag is
     * set.
     */
    public static void syncSettings(Context context) {
        if (!UserPrefs.isSignatureUploadedToServer(context) && ApiSyncHelper.isOnline(context)) {
            SyncApi service = new ApiClient(context, true)
                    .getRetrofit().a(SyncApi.class);

            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
            String signature = UserPrefs.getSignature(context.getApplicationContext());

            b_2<Object> call = service.updateSignature(accessToken, refreshToken, signature);
            try {
                l<Object> response = call.a();
                if (response.b()) {
                    UserPrefs.setSignatureUploadedToServer(context, true);
                } else if (response.a() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * The FCM token follows the same rule: it is retried on every call until the uploaded flag is
     * set.
     */
    public static void syncFlags(Context context) {
        if (!UserPrefs.isFcmUploadedToServer(context) && ApiSyncHelper.isOnline(context)) {
            SyncApi service = new ApiClient(context, true)
                    .getRetrofit().a(SyncApi.class);

            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
            String fcmToken = UserPrefs.getFcm(context.getApplicationContext());

            b_2<Object> call = service.updateFcm(accessToken, refreshToken, fcmToken);
            try {
                l<Object> response = call.a();
                if (response.b()) {
                    UserPrefs.setFcmUploadedToServer(context, true);
                } else if (response.a() == 403) {
                    AppUtils.logout(context.getApplicationContext());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * retryCount grows by one on each recursive attempt. Recursion continues only while
     * authorizeWithRetry returns true.
     */
    public static void uploadPhoto(Context context, int retryCount) {
        if (!UserPrefs.isProfilePictureUploaded(context) && ApiSyncHelper.isOnline(context)) {
            File imageFile = AppUtils.getUserProfileImageFile(context);
            // Without a profile image file nothing is sent, and the uploaded flag stays false.
            if (imageFile.exists()) {
                SyncApi service = new ApiClient(context, false)
                        .getRetrofit().a(SyncApi.class);

                String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
                String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());
                b_2<Object> call = service.updateProfileImage(
                        RequestBody.create(MultipartBody.FORM, accessToken),
                        RequestBody.create(MultipartBody.FORM, refreshToken),
                        RequestBody.create(MediaType.parse("image/*"), imageFile));
                try {
                    l<Object> response = call.a();
                    if (response.b()) {
                        UserPrefs.setProfilePictureUploaded(context, true);
                    } else if (response.a() == 401) {
                        // On 401, AuthManager receives the count and decides whether another
                        // attempt follows.
                        if (AuthManager.authorizeWithRetry(context, response.d(), retryCount)) {
                            uploadPhoto(context, retryCount + 1);
                        }
                    } else if (response.a() == 403) {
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
     * This method has no uploaded flag, so it requests user data on every online call.
     */
    public static void syncConfig(Context context) {
        if (ApiSyncHelper.isOnline(context.getApplicationContext())) {
            SyncApi service = new ApiClient(context.getApplicationContext(), true)
                    .getRetrofit().a(SyncApi.class);
            b_2<UserResponse> call = service.getUserData(UserPrefs.getAccessToken(context.getApplicationContext()),
                    UserPrefs.getRefreshToken(context.getApplicationContext()));
            try {
                l<UserResponse> response = call.a();
                if (response.b()) {
                    UserResponse userResponse = response.c();
                    // User data is saved only when the body is present and its own code is 200.
                    if (userResponse != null && userResponse.getCode() == 200) {
                        AppUtils.saveUserResponse(context.getApplicationContext(), userResponse);
                    } else if (response.a() == 403) {
                        AppUtils.logout(context.getApplicationContext());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

    }
}
