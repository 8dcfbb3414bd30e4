/*
 * Network calls that push profile data to the server and fetch leaderboard, user status and market
 * index data. Each method first checks ApiSyncHelper.isOnline, builds a Retrofit client through
 * ApiClient and enqueues an asynchronous call, so results arrive later in callbacks rather than as
 * return values. The calls that send the access and refresh tokens from UserPrefs log the user out
 * through AppUtils on a 403 response. Fetches report back by posting events on the
 * EventBusProvider bus, while uploads set an uploaded flag in UserPrefs only after a successful
 * response.
 */
package com.dalterix.solvador.remote;

import android.app.Activity;
import android.content.Context;

import com.dalterix.solvador.leaderboard.LeaderBoardMetaResult;
import com.dalterix.solvador.leaderboard.LeaderBoardResponse;
import com.dalterix.solvador.leaderboard.LeaderBoardSection;
import com.dalterix.solvador.remote.api.StockApi;
import com.dalterix.solvador.utility.CrashReporter;
import com.solvador.core.api.ApiClient;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.model2.QuizResponse;
import com.solvador.core.auth.AuthManager;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.config.ServerSettings;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.Tracker;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.sync.net.api.SyncApi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RemoteSync {

    /**
     * Posts one LeaderBoardMetaResult for these outcomes: success with the converted sections and
     * code 0, a 500 response with code 2, a transport failure with code 3, and being offline with
     * code 4. A 403 logs out and any other error status posts nothing, so subscribers cannot rely
     * on always receiving an event.
     */
    public static void fetchLeaderboard(final Activity activity, int i) {
        if (ApiSyncHelper.isOnline(activity.getApplicationContext())) {
            Retrofit retrofit = (new ApiClient(activity, true)).getRetrofit();
            final StockApi api = retrofit.create(StockApi.class);
            api.fetchLeaderboardData(UserPrefs.getAccessToken(activity.getApplicationContext()), UserPrefs.getRefreshToken(activity.getApplicationContext())).enqueue(new Callback<LeaderBoardResponse>() {
                @Override
                public void onResponse(Call<LeaderBoardResponse> call, Response<LeaderBoardResponse> response) {
                    if (response.isSuccessful()) {
                        LeaderBoardResponse meta = response.body();
                        ArrayList<LeaderBoardSection> rows = toLeaderboardRows(meta);
                        LeaderBoardMetaResult result = new LeaderBoardMetaResult(true, rows, 0);
                        EventBusProvider.getBus().post(result);
                    } else {
                        if (response.code() == 403) {
                            AppUtils.logout(activity.getApplicationContext());
                        } else if (response.code() == 500) {
                            LeaderBoardMetaResult result = new LeaderBoardMetaResult(false, null, 2);
                            EventBusProvider.getBus().post(result);

                        }
                    }
                }

                @Override
                public void onFailure(Call<LeaderBoardResponse> call, Throwable t) {
                    LeaderBoardMetaResult result = new LeaderBoardMetaResult(false, null, 3);
                    EventBusProvider.getBus().post(result);

                    // Transport failures are also logged through Tracker.trackScreen with the
                    // throwable's text, as in the other upload callbacks.
                    Tracker.trackScreen("RetroFit", t.toString());
                }
            });

        } else {
            LeaderBoardMetaResult result = new LeaderBoardMetaResult(false, null, 4);
            EventBusProvider.getBus().post(result);
        }
    }

    /**
     * Builds at most two sections in fixed order: marketing materials as type 1, then fund
     * selectors as type 2, each with date 0. A null list skips its section, so a response with
     * neither list gives an empty list.
     */
    private static ArrayList<LeaderBoardSection> toLeaderboardRows(LeaderBoardResponse meta) {

        ArrayList<LeaderBoardSection> items = new ArrayList<>();

        if (null != meta.getMarketingMaterials()) {
            LeaderBoardSection item = new LeaderBoardSection();
            item.setType(1);
            item.setDate(0L);
            item.setEntries(meta.getMarketingMaterials());

            items.add(item);
        }

        if (null != meta.getFundSelectors()) {
            LeaderBoardSection item = new LeaderBoardSection();
            item.setType(2);
            item.setDate(0L);
            item.setEntries(meta.getFundSelectors());

            items.add(item);
        }

        return items;
    }

    /**
     * Uploads the profile image file from AppUtils as a multipart request, with both tokens sent
     * as form parts. It returns without a request when offline or when the file does not exist.
     */
    public static void uploadProfileImage(final Context context, final int retryCount) {
        if (ApiSyncHelper.isOnline(context)) {
            File file = AppUtils.getUserProfileImageFile(context);
            if (!file.exists()) {
                return;
            }

            Retrofit retrofit = (new ApiClient(context, false)).getRetrofit();
            final SyncApi api = retrofit.create(SyncApi.class);
            String accessToken = UserPrefs.getAccessToken(context.getApplicationContext());
            String refreshToken = UserPrefs.getRefreshToken(context.getApplicationContext());

            RequestBody accessTokenPart = RequestBody.create(MultipartBody.FORM, accessToken);
            RequestBody refreshTokenPart = RequestBody.create(MultipartBody.FORM, refreshToken);
            RequestBody imagePart = RequestBody.create(MediaType.parse("image/*"), file);

            api.updateProfileImage(accessTokenPart, refreshTokenPart, imagePart).enqueue(new Callback<Object>() {

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        UserPrefs.setProfilePictureUploaded(context, true);
                    } else if (response.code() == 401) {
                        // Retry the upload once authorization has been renewed
                        if (AuthManager.authorizeWithRetry(context, response.errorBody(), retryCount)) {
                            // authorizeWithRetry receives the current retryCount. When it returns
                            // true the upload restarts with the count raised by one, e.g. a call
                            // made with 0 retries with 1.
                            uploadProfileImage(context, retryCount + 1);
                        }
                    } else if (response.code() == 403) {
                        AppUtils.logout(context.getApplicationContext());
                    } else {
                        response.code();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Tracker.trackScreen("RetroFit", t.toString());
                }
            });
        }
    }
    //
    // Profile Update
    //
    public static void syncProfile(final Context context) {
        if (ApiSyncHelper.isOnline(context)) {
            Retrofit retrofit = (new ApiClient(context, true)).getRetrofit();
            final SyncApi api = retrofit.create(SyncApi.class);
            api.updateName(UserPrefs.getAccessToken(context.getApplicationContext()), UserPrefs.getRefreshToken(context.getApplicationContext()), UserPrefs.getName(context.getApplicationContext())).enqueue(new Callback<Object>() {

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        UserPrefs.setNameUploadedToServer(context, true);
                    } else if (response.code() == 403) {
                        AppUtils.logout(context.getApplicationContext());
                    } else {
                        response.code();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Tracker.trackScreen("RetroFit", t.toString());
                }
            });
        }
    }

    /**
     * Posts a ResultHolder with the response body on success, and a ResultHolder holding null on
     * any non-403 error status or transport failure, so subscribers must accept a null payload.
     * Being offline or getting a 403 posts nothing.
     */
    public static void fetchUserInfo(final Context context) {
        if (ApiSyncHelper.isOnline(context)) {
            Retrofit retrofit = (new ApiClient(context, true)).getRetrofit();
            final SyncApi api = retrofit.create(SyncApi.class);
            api.getPerformanceStatus(UserPrefs.getAccessToken(context.getApplicationContext()), UserPrefs.getRefreshToken(context.getApplicationContext())).enqueue(new Callback<QuizResponse>() {
                @Override
                public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                    if (response.isSuccessful()) {
                        ResultHolder resultHolder = new ResultHolder(response.body());
                        EventBusProvider.getBus().post(resultHolder);
                    } else if (response.code() == 403) {
                        AppUtils.logout(context.getApplicationContext());
                    } else {
                        //On Error
                        EventBusProvider.getBus().post(new ResultHolder(null));
                    }
                }

                @Override
                public void onFailure(Call<QuizResponse> call, Throwable t) {
                    EventBusProvider.getBus().post(new ResultHolder(null));
                }
            });
        }
    }

    /**
     * Sends the stored signature and sets the signature-uploaded flag only after a successful
     * response.
     */
    public static void syncPreferences(final Context context) {
        if (ApiSyncHelper.isOnline(context)) {
            Retrofit retrofit = (new ApiClient(context, true)).getRetrofit();
            final SyncApi api = retrofit.create(SyncApi.class);
            api.updateSignature(UserPrefs.getAccessToken(context.getApplicationContext()), UserPrefs.getRefreshToken(context.getApplicationContext()), UserPrefs.getSignature(context.getApplicationContext())).enqueue(new Callback<Object>() {

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        UserPrefs.setSignatureUploadedToServer(context, true);
                    } else if (response.code() == 403) {
                        AppUtils.logout(context.getApplicationContext());
                    } else {
                        response.code();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Tracker.trackScreen("RetroFit", t.toString());
                }
            });
        }
    }

    /**
     * Sends the stored email and sets the email-uploaded flag only after a successful response.
     */
    public static void syncSettings(final Context context) {
        if (ApiSyncHelper.isOnline(context)) {
            Retrofit retrofit = (new ApiClient(context, true)).getRetrofit();
            final SyncApi api = retrofit.create(SyncApi.class);
            api.updateEmail(UserPrefs.getAccessToken(context.getApplicationContext()), UserPrefs.getRefreshToken(context.getApplicationContext()), UserPrefs.getEmail(context.getApplicationContext())).enqueue(new Callback<Object>() {

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        UserPrefs.setEmailUploadedToServer(context, true);
                    } else if (response.code() == 403) {
                        AppUtils.logout(context.getApplicationContext());
                    } else {
                        response.code();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Tracker.trackScreen("RetroFit", t.toString());
                }
            });
        }
    }

    /**
     * Fetches a page, scrapes index figures from its markup and posts one StockPriceEvent tagged
     * with i. The value of i selects the page: 101 and 102 each map to a fixed address passed
     * through ServerSettings.url, and any other value posts an all-null event without a request.
     * Each handled failure also posts an all-null event for i, so subscribers should treat null
     * fields as no data. These failures are being offline, an error status, a transport failure
     * and each caught parse exception.
     */
    public static void fetchMarketIndex(final Context context, final int i) {

        if (ApiSyncHelper.isOnline(context)) {
            Retrofit retrofit = (new ApiClient(context, false)).getRetrofit();
            final StockApi api = retrofit.create(StockApi.class);
            String url = null;

            if (i == 101) {
                url = ServerSettings.url("http://www.moneycontrol.com/nifty/nse/nifty-live");
            } else if (i == 102) {
                url = ServerSettings.url("http://www.moneycontrol.com/sensex/bse/sensex-live");
            }

            if (null == url) {
                EventBusProvider.getBus().post(new StockPriceEvent(i, null, null, null, null, null));
                return;
            }

            api.fetchStockPrice(url).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            ResponseBody body = response.body();
                            String raw = body.string();
                            String unfilteredPrices;

                            // Values are scraped from fixed offsets after markers in the page's markup
                            if (raw.contains("FL gr_35")) {
                                // 18 is the 8-character marker plus 10 more characters, and 17 is
                                // the 7-character marker plus the same 10. If neither marker
                                // occurs, indexOf gives -1 and the cut starts at index 16.
                                unfilteredPrices = raw.substring(raw.indexOf("FL gr_35") + 18);
                            } else {
                                unfilteredPrices = raw.substring(raw.indexOf("FL r_35") + 17);
                            }

                            // Every later search runs on the text after the first cut, so earlier
                            // occurrences of these markers in the page are ignored. A missing end
                            // tag makes indexOf return -1, and substring then throws
                            // StringIndexOutOfBoundsException, which is caught below as
                            // IndexOutOfBoundsException.
                            String indexPoints = unfilteredPrices.substring(0, unfilteredPrices.indexOf("</strong>"));

                            // Each offset is the marker length plus a fixed skip, e.g. 13 is the 5
                            // characters of OPEN: plus 8, and 19 is the 11 characters of PREV
                            // CLOSE: plus 8.
                            String afterOpen = unfilteredPrices.substring(unfilteredPrices.indexOf("OPEN:") + 13);
                            String indexOpen = afterOpen.substring(0, afterOpen.indexOf("</td>"));

                            String afterClose = unfilteredPrices.substring(unfilteredPrices.indexOf("PREV CLOSE:") + 19);
                            String indexClose = afterClose.substring(0, afterClose.indexOf("</td>"));

                            String afterChange = unfilteredPrices.substring(unfilteredPrices.indexOf("PT10 MT3") + 18);
                            String indexChange = afterChange.substring(0, afterChange.indexOf("</strong>"));

                            String afterUpdated = unfilteredPrices.substring(unfilteredPrices.indexOf("gL_10_5 PT3") + 13);
                            String indexLastUpdatedTime = afterUpdated.substring(0, afterUpdated.indexOf("<p>"));

                            // Throws NumberFormatException when the scraped values are not numbers
                            Float.parseFloat(indexPoints.replace(",", ""));
                            Float.parseFloat(indexChange.replace(",", ""));
                            Float.parseFloat(indexOpen.replace(",", ""));
                            Float.parseFloat(indexClose.replace(",", ""));

                            // The parse calls serve only as checks, and commas are stripped just
                            // for them: 17,456.30 passes as 17456.30 but is posted with its comma.
                            // The last-updated text is not checked.
                            EventBusProvider.getBus().post(new StockPriceEvent(i, indexPoints, indexOpen, indexClose, indexChange, indexLastUpdatedTime));
                        } catch (IOException e) {
                            // A failed body read posts an empty event without a crash report,
                            // while the two parse exceptions below are also sent to CrashReporter.
                            e.printStackTrace();
                            EventBusProvider.getBus().post(new StockPriceEvent(i, null, null, null, null, null));
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            CrashReporter.getInstance().onError(e);
                            EventBusProvider.getBus().post(new StockPriceEvent(i, null, null, null, null, null));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            CrashReporter.getInstance().onError(e);
                            EventBusProvider.getBus().post(new StockPriceEvent(i, null, null, null, null, null));
                        }


                    } else {
                        EventBusProvider.getBus().post(new StockPriceEvent(i, null, null, null, null, null));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    EventBusProvider.getBus().post(new StockPriceEvent(i, null, null, null, null, null));
                }
            });
        } else {
            EventBusProvider.getBus().post(new StockPriceEvent(i, null, null, null, null, null));
        }
    }

    /**
     * Sends the FCM id stored in UserPrefs. An id that is empty after trimming returns before the
     * connectivity check. Transport failures are ignored without logging, and the FCM-uploaded
     * flag is set only on success.
     */
    public static void syncFcmId(final Context context) {

        String fcmId = UserPrefs.getFcm(context);

        if (fcmId.trim().equals("")) {
            return;
        }

        if (ApiSyncHelper.isOnline(context)) {
            Retrofit retrofit = (new ApiClient(context, true)).getRetrofit();
            SyncApi api = retrofit.create(SyncApi.class);

            api.updateFcm(UserPrefs.getAccessToken(context.getApplicationContext()), UserPrefs.getRefreshToken(context.getApplicationContext()), UserPrefs.getFcm(context.getApplicationContext())).enqueue(new Callback<Object>() {

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        UserPrefs.setFcmUploadedToServer(context, true);
                    } else if (response.code() == 403) {
                        AppUtils.logout(context.getApplicationContext());
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                }
            });
        }
    }
}
