/*
 * Downloads the database in response to a push message and then shows that message as a
 * notification. schedule wraps the push payload under the key MAP and books a
 * PUSH_NOTIFICATION_SYNC job at a random time within the next 90 minutes. When the job runs,
 * runPushSync reads MAP back, posts sticky PushSyncEvents around the download, and then shows the
 * notification.
 */
package com.solvador.sync.job;

import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.PushSyncEvent;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.NotificationHelper;
import com.solvador.core.display.NotificationMessage;
import com.solvador.sync.services.DatabaseDownloadService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class PushSyncJob extends Job {

    @Override
    protected Result onRunJob(Params params) {
        // When offline the job does nothing and still reports success, so that push is neither
        // synced nor shown.
        if(AppUtils.isConnected(getContext())) {
            runPushSync(params);
        }
        return Result.SUCCESS;
    }

    public static void schedule(PersistableBundleCompat pushNotificationBundle) {
        try {
            // Randomize the start within the next 90 minutes.
            Random random = new Random();
            Calendar scheduledTime = Calendar.getInstance();
            // nextInt(5400) picks a whole second from 0 to 5399; multiplied by 1000 that is at
            // most 5,399,000 ms, about 90 minutes. A pick of 1200 puts the start 20 minutes ahead.
            scheduledTime.setTimeInMillis(scheduledTime.getTimeInMillis() + (random.nextInt(90 * 60) * 1000) );

            Calendar now = Calendar.getInstance();
            // This equals the random offset, less the few milliseconds that pass between the two
            // getInstance calls.
            long startTimeMs = scheduledTime.getTimeInMillis() - now.getTimeInMillis();
            PersistableBundleCompat extras = new PersistableBundleCompat();
            // runPushSync reads the payload back under this same key, so the two must match.
            extras.putPersistableBundleCompat("MAP", pushNotificationBundle);
            new JobRequest.Builder("PUSH_NOTIFICATION_SYNC")
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .setBackoffCriteria(5000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                    .setUpdateCurrent(false)
                    .setExtras(extras)
                    .setExecutionWindow(startTimeMs, startTimeMs + (60 * 60 * 1000))
                    .build()
                    .schedule();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault());
            Crashlytics.logException(new Exception("Push Notification Job Scheduler at -  " + formatter.format(scheduledTime.getTime())));
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    /**
     * Runs push sync notification.
     *
     * @param params Job run parameters.
     */
    private void runPushSync(Params params) {
        // Create notification message
        NotificationMessage message = NotificationHelper.parseMessage(params.getExtras().getPersistableBundleCompat("MAP"));

        // Announce that the push sync has started.
        EventBusProvider.getBus().postSticky(new PushSyncEvent(false, true));

        // Download the database unless a download is already running.
        boolean status = false;
        // status stays false when a download is already running, so the completion event then
        // reports failure even though a download is in progress.
        if (!DatabaseDownloadService.isRunning(getContext())) {
            status = DatabaseDownloadService.downloadDatabase(getContext(), false);
        }
        // Announce completion with the download result.
        EventBusProvider.getBus().postSticky(new PushSyncEvent(true, status));

        // Then show the pushed notification.
        NotificationHelper.showNotification(getContext(), message, NotificationHelper.NOTIFICATION_ID);
    }
}
