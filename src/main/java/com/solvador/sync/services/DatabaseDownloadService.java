/*
 * Brings the lookup and content databases up to the versions the server advertises, then can
 * report the outcome as a DatabaseDownloadCompleteEvent. The static downloadDatabase does all the
 * work, so other code can call it on its own thread without starting the service, and createEvent
 * decides whether the bus hears the result. A failed download or a corrupt database triggers
 * DatabaseInitializer.migrateDatabases as a restore. The stored version for each database is
 * raised only after that database has been written.
 */
package com.solvador.sync.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.DatabaseDownloadCompleteEvent;
import com.solvador.core.dao.DirectoryRepository;
import com.solvador.core.dao.FundNavAccess;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DatabaseInitializer;
import com.solvador.core.display.Tracker;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.sync.data.DatabaseDownloader;
import com.solvador.sync.data.ServerSync;
import com.solvador.sync.net.api.FileDownloadApi;
import com.solvador.sync.net.model.SyncInfo;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;

import okhttp3.ResponseBody;

public class DatabaseDownloadService extends IntentService {

    private static String logTag = "Db Service";

    private static boolean downloading;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    public DatabaseDownloadService() {
        super(DatabaseDownloadService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        downloadDatabase(this, true);
    }

    /**
     * Returns true when nothing needed downloading or every needed download was written, and false
     * on a 2G connection, incomplete sync data, a pending sync, or any failure; the event's third
     * flag is true only for the 2G exit.
     */
    public static boolean downloadDatabase(Context context, boolean createEvent) {
        boolean success = true;
        boolean restored = true;
        boolean noSync = false;

        if(AppUtils.getNetworkGeneration(context).equalsIgnoreCase("2g")) {
            if(createEvent) {
                EventBusProvider.getBus().post(new DatabaseDownloadCompleteEvent(false, true, true));
            }
            return false;
        }

        SyncInfo syncInfo = ServerSync.fetchSyncData(context);
        boolean syncPending = AppUtils.syncIfNeeded(context);

        if(null == syncInfo || null == syncInfo.getAppData() || null == syncInfo.getContentVersion() || syncPending) {
            if(createEvent) {
                EventBusProvider.getBus().post(new DatabaseDownloadCompleteEvent(false, true, false));
            }
            return false;
        }

        FileDownloadApi downloadService = DatabaseDownloader.createDownloadService(context);

        // A database is fetched only when its saved version is below the server's: with a saved
        // content version of 4 and a latest of 5 the content call is created, while an equal or
        // higher saved version leaves the call null and skips it.
        int savedVersion = PulsePrefs.getMetaContentVersion(context);
        int latestVersion = syncInfo.getContentVersion().getMetaContentVersion();

        Call<ResponseBody> callIndex = null;
        Call<ResponseBody> callContent = null;

        if(savedVersion < latestVersion) {
            callContent = downloadService.downloadFile(syncInfo.getAppData().getMetaDbPath());
        }

        UserPrefs.getAccessToken(context.getApplicationContext());
        UserPrefs.getRefreshToken(context.getApplicationContext());
        FundNavAccess.getFundNavVersion(context);

        if(PulsePrefs.getMetaLookupVersion(context) < syncInfo.getContentVersion().getLookupContentVersion()) {
            callIndex = downloadService.downloadFile(syncInfo.getAppData().getLookupDbPath());
        }

        try {
            // Lookup (type 1) runs before content (type 0); if lookup succeeds and content then
            // fails, the new lookup version stays saved and only content is fetched again on a
            // later run.
            if(null != callIndex) {
                if(ApiSyncHelper.isOnline(context)) {
                    // The open database instance is closed before the lookup file is fetched and
                    // written.
                    PlanDatabaseHelper.closeInstance();
                    Response<ResponseBody> responseIndex = callIndex.execute();
                    DatabaseDownloader.downloadDatabase(context, responseIndex, 1);
                    PulsePrefs.setMetaLookupVersion(context, syncInfo.getContentVersion().getLookupContentVersion());
                } else {
                    // Being offline is turned into an IOException so it takes the same failure and
                    // restore path as a failed request.
                    throw new IOException();
                }
            }

            if (null != callContent) {
                if(ApiSyncHelper.isOnline(context)) {
                    Response<ResponseBody> responseContent = callContent.execute();
                    DatabaseDownloader.downloadDatabase(context, responseContent, 0);
                    PulsePrefs.setMetaContentVersion(context, syncInfo.getContentVersion().getMetaContentVersion());
                    DirectoryRepository.getConfidentialDirectoryIds(context, true);
                    DirectoryRepository.getNonScreenshotDirectoryIds(context, true);
                } else {
                    throw new IOException();
                }

            }

        } catch(IOException | SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            Tracker.trackScreen("Download Database", "Failed Download");
            Crashlytics.logException(e);
            success = false;
            try {
                DatabaseInitializer.migrateDatabases(context.getApplicationContext());
            } catch (IOException e1) {
                e1.printStackTrace();
                Tracker.trackScreen("Download Database", "Failed Restore");
                AppUtils.getLogger().logException(e1);
                restored = false;
            }
        }

        if(createEvent) {
            EventBusProvider.getBus().post(new DatabaseDownloadCompleteEvent(success, restored, noSync));
        }

        return success;
    }

    /**
     * SyncOnPushService uses this check to avoid starting a second download while this service is
     * active.
     */
    static public boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DatabaseDownloadService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
