/*
 * Downloads a serialized list of files one at a time on the IntentService worker thread and
 * reports a start event, per-file progress and a final stopped or ended event on the shared event
 * bus. The instance registers on the bus when started, so a CancelDownloadEvent can set the static
 * stop flag. The download loop checks that flag before each request and again after each response.
 * onHandleIntent resets the flag and counters, then hands the list to runDownload.
 */
package com.solvador.sync.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.FileDownloadEvent;
import com.solvador.core.bus.events.ContentDownloadStoppedEvent;
import com.solvador.core.bus.events.ContentDownloadEndedEvent;
import com.solvador.core.bus.events.ContentDownloadStartedEvent;
import com.solvador.core.bus.events.CancelDownloadEvent;
import com.solvador.core.bus.records.DownloadList;
import com.solvador.core.config.ServerSettings;
import com.solvador.core.display.Tracker;
import com.solvador.sync.data.DatabaseDownloader;
import com.solvador.sync.net.api.FileDownloadApi;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

/**
 * Downloads each file named in the DownloadList passed under the "download" extra and posts
 * progress on the event bus. A StopServiceEvent ends the run early.
 */
public class ContentDownloadService extends IntentService {

    private DownloadList downloadRequest;
    /**
     * Static, so every instance shares it; onHandleIntent clears it at the start of each request,
     * which discards any cancel that arrived before the run began.
     */
    private static boolean stopRequested;
    /**
     * Their sum is the number of entries processed so far, and that sum also bounds the loop.
     */
    private int downloadedCount = 0, failedCount = 0;

    public ContentDownloadService() {
        super(ContentDownloadService.class.getName());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The guard keeps repeated start commands to the same instance from registering it on the
        // bus a second time.
        if(!EventBusProvider.getBus().isRegistered(this)) {
            EventBusProvider.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        stopRequested = false;
        downloadedCount = 0;
        failedCount = 0;
        downloadRequest = (DownloadList) intent.getSerializableExtra("download");
        if(null != downloadRequest) {
            runDownload();
        } else {
            // A null extra posts stopped code 2, unlike the 0 used when a run is cancelled.
            EventBusProvider.getBus().post(new ContentDownloadStoppedEvent(2));
        }
    }

    /**
     * With the default thread mode this runs on the poster's thread while the loop may be
     * mid-request; it only sets the flag, and the loop notices it at its next check.
     */
    @Subscribe
    public void stopServiceEvent(CancelDownloadEvent event) {
        stopDownload();
    }


    public void stopDownload() {
        Tracker.trackScreen("Content Service", "Stopped by User");
        stopRequested = true;
    }

    public void runDownload() {
        Tracker.trackScreen("Download Service", "Started");
        EventBusProvider.getBus().post(new ContentDownloadStartedEvent(downloadRequest.getSize()));
        FileDownloadApi downloadService = DatabaseDownloader.createFallbackService(this);
        Call<ResponseBody> call;

        // Attempts run in list order, so with 3 entries where the second request throws, progress
        // events carry (3,1,0), (3,1,1) and (3,2,1), and the end event carries (3,2,1).
        for(int i=0; !stopRequested && downloadedCount + failedCount < downloadRequest.getSize(); i++) {
            call = downloadService.downloadFile(ServerSettings.url(downloadRequest.getItems().get(i).getUrl()));
            try {
                Tracker.trackScreen("Download Service", "Begin Download");
                Response<ResponseBody> response = call.execute();
                // A cancel that lands while the request is in flight is caught here: the response
                // is not written, its body is closed, and the entry counts as neither downloaded
                // nor failed.
                if(!stopRequested) {
                    DatabaseDownloader.writeResponseToFile(this, response, downloadRequest.getItems().get(i));
                    downloadedCount++;
                } else {
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    if(body != null) {
                        body.close();
                    }
                    break;
                }
            } catch(IOException e) {
                e.printStackTrace();
                failedCount++;
                Tracker.trackScreen("Download Service", "Failed Downloading #" + i);
                Crashlytics.logException(e);
            }
            EventBusProvider.getBus().post(new FileDownloadEvent(downloadRequest.getSize(), downloadedCount, failedCount));
        }

        // A stopped run posts ContentDownloadStoppedEvent(0) instead of the final ContentDownloadEndedEvent totals.
        if(stopRequested) {
            EventBusProvider.getBus().post(new ContentDownloadStoppedEvent(0));
        } else {
            EventBusProvider.getBus().post(new ContentDownloadEndedEvent(downloadRequest.getSize(), downloadedCount, failedCount));
        }
    }


    /**
     * Lists every running service with no cap on the count and matches this class's fully
     * qualified name.
     */
    static public boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ContentDownloadService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
