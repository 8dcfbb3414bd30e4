/*
 * Sends locally kept user data to the server through ApiService and folds the answers back into
 * preferences: achievement uploads, poster, video and presentation share counts, favorite changes
 * and the MIS data fetch. Every method here except downloadFile first checks isOnline and sends
 * nothing when offline. Each builds a new authenticated ApiClient and passes the access and
 * refresh tokens from UserPrefs. Calls are enqueued, so results arrive later in callbacks, and a
 * 403 in the upload, share and favorite calls logs the user out. downloadFile streams a response
 * into the profile image file through writeResponseBody on its own thread.
 */
package com.solvador.core.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.solvador.core.achievement.AchievementPrefs;
import com.solvador.core.achievement.PendingAchievement;
import com.solvador.core.model2.SharedCounts;
import com.solvador.core.model2.UserMisResponse;
import com.solvador.core.api2.ApiService;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.MisDataEvent;
import com.solvador.core.dao.AchievementAccess;
import com.solvador.core.dao.FavoriteTransactions;
import com.solvador.core.model.ContentReference;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.Tracker;
import com.solvador.core.prefs.UserPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class ApiSyncHelper {


    /**
     * True only for a connected Wi-Fi or mobile network; no active network, or any other network
     * type, gives false, never null.
     */
    public static Boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (netInfo.isConnected()) {
                    return true;
                } else {
                    return false;
                }
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (netInfo.isConnected()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Offline, nothing is sent and nothing is marked. The list goes as one JSON array via Gson,
     * and only a 2xx response marks that same list uploaded. Any other result, a 403 or a network
     * failure included, leaves the achievements unmarked.
     */
    public static void uploadAchievements(final Context context, final ArrayList<PendingAchievement> achievements) {

        if (isOnline(context)) {
            // A new ApiClient, and with it a new OkHttpClient with its own connection pool, is
            // built for every call.
            ApiService apiService = new ApiClient(context, true).getRetrofit()
                    .create(ApiService.class);
            apiService.addUserAchievements(UserPrefs.getAccessToken(context.getApplicationContext()),
                    UserPrefs.getRefreshToken(context.getApplicationContext()),
                    new Gson().toJson(achievements)).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        new AchievementAccess().markAchievementsUploaded(context, achievements);
                    } else {
                        // Only 403 logs the user out; other error statuses change nothing here.
                        if (response.code() == 403) {
                            AppUtils.logout(context.getApplicationContext());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable throwable) {
                    // A network or conversion failure is only reported to Tracker; nothing is
                    // retried here.
                    Tracker.trackScreen("RetroFit", throwable.toString());
                }
            });
        }
    }

    /**
     * Sends the buffered poster shares, then reconciles the local counters with the server total
     * in onResponse.
     */
    public static void syncPostersShared(final Context context) {
        if (isOnline(context)) {
            ApiService apiService = new ApiClient(context, true).getRetrofit()
                    .create(ApiService.class);
            // Both values are read before the request, so shares recorded while it is in flight
            // can be told apart from those just sent.
            final int posterShareBuffer = AchievementPrefs.getPosterShareBuffer(context.getApplicationContext());
            final int posterShareCount = AchievementPrefs.getPosterShareCount(context.getApplicationContext());
            apiService.addPostersShared(UserPrefs.getAccessToken(context.getApplicationContext()),
                    UserPrefs.getRefreshToken(context.getApplicationContext()),
                    posterShareBuffer).enqueue(new Callback<SharedCounts>() {
                @Override
                public void onResponse(Call<SharedCounts> call, Response<SharedCounts> response) {
                    if (response.isSuccessful()) {
                        SharedCounts counts = response.body();
                        if (counts != null) {
                            int totalPosterShareCount = counts.getPostersShared();
                            // deltaShareCount is the number of shares buffered after the request
                            // left. Example: the buffer is 3 and the count 10 at send time. Two
                            // more shares arrive meanwhile, so the buffer reads 5, and the server
                            // returns 13. Then delta is 2, the count becomes 15, the buffer
                            // becomes 2 (only the unsent shares), and the overall share count
                            // grows by 15 - 10 = 5.
                            int deltaShareCount = AchievementPrefs.getPosterShareBuffer(context.getApplicationContext()) -
                                    posterShareBuffer;
                            AchievementPrefs.setPosterShareCount(context.getApplicationContext(),
                                    totalPosterShareCount + deltaShareCount);
                            AchievementPrefs.setPosterShareBuffer(context.getApplicationContext(), deltaShareCount);
                            // This equals the new local count minus the count seen at send time,
                            // so it is negative when the server total falls below the old local
                            // count.
                            int deltaTotalAchievements = (totalPosterShareCount + deltaShareCount) -
                                    posterShareCount;
                            AchievementPrefs.setShareCount(context.getApplicationContext(),
                                    AchievementPrefs.getShareCount(context.getApplicationContext()) + deltaTotalAchievements);
                        }
                    } else {
                        if (response.code() == 403) {
                            AppUtils.logout(context.getApplicationContext());
                        }
                    }
                }

                @Override
                public void onFailure(Call<SharedCounts> call, Throwable throwable) {
                    Tracker.trackScreen("RetroFit", throwable.toString());
                }
            });
        }
    }

    /**
     * Same buffer reconciliation as syncPostersShared, applied to video shares and counts.
     */
    public static void syncVideosShared(final Context context) {
        if (isOnline(context)) {
            ApiService apiService = new ApiClient(context, true).getRetrofit()
                    .create(ApiService.class);
            final int videoShareBuffer = AchievementPrefs.getVideoShareBuffer(context.getApplicationContext());
            final int videoShareCount = AchievementPrefs.getVideoShareCount(context.getApplicationContext());
            apiService.addVideosShared(UserPrefs.getAccessToken(context.getApplicationContext()),
                    UserPrefs.getRefreshToken(context.getApplicationContext()),
                    videoShareBuffer).enqueue(new Callback<SharedCounts>() {
                @Override
                public void onResponse(Call<SharedCounts> call, Response<SharedCounts> response) {
                    if (response.isSuccessful()) {
                        SharedCounts counts = response.body();
                        if (counts != null) {
                            int totalVideoShareCount = counts.getVideosShared();
                            // Example: buffer 4 at send, 6 now, server total 20. Then the count
                            // becomes 22, the buffer 2, and the overall share count grows by 22
                            // minus the count read at send time.
                            int deltaShareCount = AchievementPrefs.getVideoShareBuffer(context.getApplicationContext()) -
                                    videoShareBuffer;
                            AchievementPrefs.setVideoShareCount(context.getApplicationContext(),
                                    totalVideoShareCount + deltaShareCount);
                            AchievementPrefs.setVideoShareBuffer(context.getApplicationContext(), deltaShareCount);
                            int deltaTotalAchievements = (totalVideoShareCount + deltaShareCount) -
                                    videoShareCount;
                            AchievementPrefs.setShareCount(context.getApplicationContext(),
                                    AchievementPrefs.getShareCount(context.getApplicationContext()) + deltaTotalAchievements);
                        }
                    } else {
                        if (response.code() == 403) {
                            AppUtils.logout(context.getApplicationContext());
                        }
                    }
                }

                @Override
                public void onFailure(Call<SharedCounts> call, Throwable throwable) {
                    Tracker.trackScreen("RetroFit", throwable.toString());
                }
            });
        }
    }

    /**
     * Reconciles the presentation count and buffer the same way, but takes no count snapshot and
     * leaves the overall share count in AchievementPrefs unchanged.
     */
    public static void syncPresentationsShared(final Context context) {
        if (isOnline(context)) {
            ApiService apiService = new ApiClient(context, true).getRetrofit()
                    .create(ApiService.class);
            final int presentationShareBuffer = AchievementPrefs.getPresentationShareBuffer(context.getApplicationContext());
            apiService.addPresentationsShared(UserPrefs.getAccessToken(context.getApplicationContext()),
                    UserPrefs.getRefreshToken(context.getApplicationContext()),
                    presentationShareBuffer).enqueue(new Callback<SharedCounts>() {
                @Override
                public void onResponse(Call<SharedCounts> call, Response<SharedCounts> response) {
                    if (response.isSuccessful()) {
                        SharedCounts counts = response.body();
                        if (counts != null) {
                            int totalPresentationShareCount = counts.getPresentationsShared();
                            // Example: buffer 1 at send, still 1 now, server total 7. Then delta
                            // is 0, the count 7 and the buffer 0.
                            int deltaShareCount = AchievementPrefs.getPresentationShareBuffer(context.getApplicationContext()) -
                                    presentationShareBuffer;
                            AchievementPrefs.setPresentationShareCount(context.getApplicationContext(),
                                    totalPresentationShareCount + deltaShareCount);
                            AchievementPrefs.setPresentationShareBuffer(context.getApplicationContext(), deltaShareCount);
                        }
                    } else {
                        if (response.code() == 403) {
                            AppUtils.logout(context.getApplicationContext());
                        }

                    }
                }

                @Override
                public void onFailure(Call<SharedCounts> call, Throwable throwable) {
                    Tracker.trackScreen("RetroFit", throwable.toString());
                }
            });
        }
    }


    // downloads the file at url and writes it on a background thread


    public static void downloadFile(final Context context, String url) {
        // Unlike the other calls, this one skips the online check, passes no tokens and uses the
        // client without TokenAuthenticator.
        ApiService apiService = new ApiClient(context, false).getRetrofit().create(ApiService.class);
        apiService.fetchUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Retrofit on Android runs this callback on the main thread, so the file copy is
                // moved to a new thread. Every response, successful or not, goes to
                // writeResponseBody.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            writeResponseBody(context, response);
                        } catch (IOException e) {
                            // Write errors, a short download included, are printed and logged to
                            // Crashlytics; the caller is not told.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            }
        });
    }


    /**
     * Copies the body into the user profile image file, replacing any existing one. Throws
     * IOException if fewer bytes arrived than the declared content length.
     */
    public static void writeResponseBody(Context context, Response<ResponseBody> body) throws IOException {
        final int BUFFER_SIZE = 4096;
        // Retrofit gives a null body for non-2xx responses; then nothing is written and the file
        // is not touched.
        if (body.body() == null) {
            return;
        }

        byte data[] = new byte[BUFFER_SIZE];
        int count;


        // contentLength is -1 when the server gives no length, which makes the final check pass
        // for any total.
        long fileSize = body.body().contentLength();
        // Reads go through an 8192-byte buffered stream in 4096-byte chunks; total counts every
        // byte written.
        InputStream is = new BufferedInputStream(body.body().byteStream(), 8192);
        OutputStream os = null;
        long total = 0;
        try {
            File output = AppUtils.getUserProfileImageFile(context);
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
            os = new FileOutputStream(output);
            // read returns -1 only at end of stream, and each chunk writes just count bytes, which
            // can be fewer than 4096.
            while ((count = is.read(data)) != -1) {
                total += count;
                os.write(data, 0, count);
            }

            os.flush();
        } finally {
            // Nested finally blocks close the output first and still close the input if closing
            // the output throws.
            try {
                if (os != null) {
                    os.close();
                }
            } finally {
                is.close();
            }
        }


        // Example: 50000 bytes declared, but the stream ends at 30000. The 30000 bytes stay in the
        // file and IOException is thrown.
        if (total < fileSize) {
            throw new IOException();
        }
    }

    /**
     * Sends addFavorite; on success the local reference is removed, as in removeFavorite.
     */
    public static void addFavorite(final Context context, final ContentReference reference) {
        if (isOnline(context)) {
            ApiService apiService = new ApiClient(context, true).getRetrofit().create(ApiService.class);
            apiService.addFavorite(UserPrefs.getAccessToken(context.getApplicationContext()),
                    UserPrefs.getRefreshToken(context.getApplicationContext()),
                    reference.getContentId(), reference.getContentTypeId()).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // Only a 2xx response removes the local reference. A 403 logs out, and any
                    // other status or a network failure leaves the reference in place with nothing
                    // logged.
                    if (response.isSuccessful()) {
                        new FavoriteTransactions().removeFavorite(context, reference);
                    } else {
                        if (response.code() == 403) {
                            AppUtils.logout(context.getApplicationContext());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable throwable) {

                }
            });
        }
    }

    /**
     * Sends the removal for the reference. Only a 2xx response removes it locally, and failures
     * stay silent.
     */
    public static void removeFavorite(final Context context, final ContentReference reference) {
        if (isOnline(context)) {
            ApiService apiService = new ApiClient(context, true).getRetrofit().create(ApiService.class);
            apiService.removeFavorite(UserPrefs.getAccessToken(context.getApplicationContext()),
                    UserPrefs.getRefreshToken(context.getApplicationContext()),
                    reference.getContentId(), reference.getContentTypeId()).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        new FavoriteTransactions().removeFavorite(context, reference);
                    } else {
                        if (response.code() == 403) {
                            AppUtils.logout(context.getApplicationContext());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable throwable) {

                }
            });
        }
    }

    /**
     * Every path ends by handing a MisDataEvent to the bus 2000 ms later on the main looper: 0, 1
     * or 2.
     */
    public static void fetchMisData(final Context context) {
        if (isOnline(context)) {
            ApiService apiService = new ApiClient(context, true).getRetrofit().create(ApiService.class);
            apiService.getUserMisData(UserPrefs.getAccessToken(context.getApplicationContext()),
                    UserPrefs.getRefreshToken(context.getApplicationContext())).enqueue(new Callback<UserMisResponse>() {
                @Override
                public void onResponse(Call<UserMisResponse> call, final Response<UserMisResponse> response) {
                    if (response.isSuccessful()) {
                        // The body is saved only on a 2xx response; otherwise the stored MIS data
                        // is left as it was.
                        UserPrefs.saveUserMisData(context, response.body());

                    }
                    // The event goes out 2000 ms later on the main looper whatever the status. For
                    // a non-2xx response Retrofit's body() is null, so code 1 comes with null
                    // data.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // postSticky keeps the latest MisDataEvent on the bus, so a subscriber
                            // that registers after it is posted still gets it.
                            EventBusProvider.getBus().postSticky(new MisDataEvent(response.isSuccessful() ? 0 : 1,
                                    response.body()));
                        }
                    }, 2000);
                }

                @Override
                public void onFailure(Call<UserMisResponse> call, Throwable throwable) {
                    // A network failure posts code 1 with no data, the same code as a non-2xx
                    // response.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBusProvider.getBus().postSticky(new MisDataEvent(1, null));
                        }
                    }, 2000);


                }
            });

        } else {
            // Offline, no request is made, and code 2 with no data is posted after the same delay.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBusProvider.getBus().postSticky(new MisDataEvent(2, null));
                }
            }, 2000);
        }
    }
}
