package com.dalterix.solvador.notification;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.display.NotificationHelper;
import com.solvador.core.display.NotificationMessage;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.sync.job.PushSyncJob;

import java.util.Map;

/**
 * Receives the app's push messages. A screenshot flag is stored, a message that asks for a sync
 * schedules the push sync job (which shows it once the databases are synced), an announcement
 * (a message with an id) goes to Home's announcement dialog, and any other message is shown at
 * once.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationMessage message = NotificationHelper.parseMessage(remoteMessage.getData());
        if (remoteMessage.getData().containsKey("enable_screenshot")) {
            UserPrefs.setScreenShotEnabled(this, message.isScreenshotEnabled());
        } else if (message != null && message.isSync()) {
            PersistableBundleCompat bundle = new PersistableBundleCompat();
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            PushSyncJob.schedule(bundle);
        } else if (remoteMessage.getData().containsKey("id")) {
            EventBusProvider.getBus().postSticky(new Gson().fromJson(new Gson().toJson(remoteMessage.getData()), NotificationData.class));
        } else {
            NotificationHelper.showNotification(this, message, NotificationHelper.NOTIFICATION_ID);
        }
    }

    /** A new push token is kept and marked for upload; the profile sync sends it. */
    @Override
    public void onNewToken(String token) {
        UserPrefs.setFcm(this, token);
        UserPrefs.setFcmUploadedToServer(this, false);
    }
}
