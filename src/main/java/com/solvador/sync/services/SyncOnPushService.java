/*
 * Handles a push by running the database download inline and then showing the notification carried
 * in the intent under pojoExtraKey. PushSyncEvent is posted with (false, true) when work starts
 * and with (true, downloaded) when it ends.
 */
package com.solvador.sync.services;

import android.app.IntentService;
import android.content.Intent;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.PushSyncEvent;
import com.solvador.core.display.NotificationHelper;
import com.solvador.core.display.NotificationMessage;
import com.solvador.core.display.Tracker;

import java.util.Date;

public class SyncOnPushService extends IntentService {

    public static String pojoExtraKey = "notif_pojo";

    private static boolean syncing;

    public SyncOnPushService() {
        super(SyncOnPushService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Tracker.trackEvent("SyncOnPushService", "Starting Sync Method : " + new Date(System.currentTimeMillis()));
        boolean downloaded = false;
        syncing = true;
        EventBusProvider.getBus().post(new PushSyncEvent(false, true));
        // When DatabaseDownloadService is already running, the download is skipped and downloaded
        // stays false; because createEvent is false, no DatabaseDownloadCompleteEvent is posted
        // from here.
        if(!DatabaseDownloadService.isRunning(this)) {
            downloaded = DatabaseDownloadService.downloadDatabase(this, false);
        }
        syncing = false;
        EventBusProvider.getBus().post(new PushSyncEvent(true, downloaded));
        // The notification is shown whether or not the download succeeded.
        NotificationHelper.showNotification(this, (NotificationMessage) intent.getSerializableExtra(pojoExtraKey), NotificationHelper.NOTIFICATION_ID);
        Tracker.trackEvent("SyncOnPushService", "Finished Sync Method : " + new Date(System.currentTimeMillis()));
    }
}
