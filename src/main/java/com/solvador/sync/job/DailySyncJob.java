/*
 * Runs the once-a-day background sync and keeps it repeating by scheduling the next run at the end
 * of each run. The job library calls onRunJob, which either runs runSync (database download if
 * none is active, then stale-file cleanup) or skips straight to scheduleNext. Both paths end in
 * scheduleNext, so each run books the following one. The static running flag is read by isRunning
 * so screens can tell a sync is in progress, and a sticky DailySyncCompletedEvent tells them it
 * has ended.
 */
package com.solvador.sync.job;

import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.DailySyncCompletedEvent;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.Tracker;
import com.solvador.sync.services.DatabaseDownloadService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DailySyncJob extends Job {
    /**
     * Static and volatile so any thread, through isRunning, sees whether runSync is between
     * setting it true and back to false.
     */
    private static volatile boolean running = false;

    public synchronized static boolean isRunning() {
        return running;
    }

    private synchronized void runSync() {

        Tracker.trackEvent("DAILY_SOLVADOR_SYNC", "Starting Sync Method : "+new Date(System.currentTimeMillis()));
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault());
        Date date = new Date();
        // The exception is never thrown; it is logged so the start time shows up in Crashlytics.
        Crashlytics.logException(new Exception("Daily Sync started at - " + formatter.format(date)));
        // Set only after the start has been logged and cleared before the completion event is
        // posted, so a screen that gets the event reads false from isRunning.
        running = true;
        // If a download is already active, no second one is started and only the file cleanup
        // runs.
        if (!DatabaseDownloadService.isRunning(getContext())) {
            DatabaseDownloadService.downloadDatabase(getContext(), false);
        }
        StaleFileCleaner.deleteStaleFiles(getContext());
        running = false;
        EventBusProvider.getBus().postSticky(new DailySyncCompletedEvent());
        // Calling scheduleNext here keeps the daily chain going; a run that throws before this
        // line books no next run.
        scheduleNext();
        Tracker.trackEvent("DAILY_SOLVADOR_SYNC", "Finished Sync Method : "+new Date(System.currentTimeMillis()));
    }

    /**
     * Books one job with tag DAILY_SOLVADOR_SYNC that needs a connected network, retries with
     * exponential backoff starting at 5000 ms, and may start anywhere in a one-hour window. Any
     * failure is caught and logged, so callers never see an exception.
     */
    public static void scheduleNext() {
        try {
            // Build daily randomized sync time.
            Random random = new Random();
            Calendar scheduledTime = Calendar.getInstance();
            scheduledTime.add(Calendar.DATE, 1);
            // Calendar.HOUR_OF_DAY is the 24-hour field. Called at 15:40, the target falls
            // tomorrow between 00:00 and 02:59, with seconds carried over from now.
            scheduledTime.set(Calendar.HOUR_OF_DAY, random.nextInt(3));
            scheduledTime.set(Calendar.MINUTE, random.nextInt(60));

            Calendar now = Calendar.getInstance();
            // This is the delay from now. From 15:40 to tomorrow 01:20 it is 34,800,000 ms, and
            // the window closes one hour (3,600,000 ms) later.
            long startTimeMs = scheduledTime.getTimeInMillis() - now.getTimeInMillis();
            new JobRequest.Builder("DAILY_SOLVADOR_SYNC")
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .setBackoffCriteria(5000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                    .setUpdateCurrent(false)
                    .setExecutionWindow(startTimeMs, startTimeMs + (60 * 60 * 1000))
                    .build()
                    .schedule();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault());
            Tracker.trackEvent("DAILY_SOLVADOR_SYNC","Next Daily Sync Job Scheduler at -  "+ formatter.format(scheduledTime.getTimeInMillis()));
            Crashlytics.logException(new Exception("Next Daily Sync Job Scheduler at -  " + formatter.format(scheduledTime.getTimeInMillis())));
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
            Tracker.trackEvent("DAILY_SOLVADOR_SYNC","Next Daily Sync Job Scheduler not scheduled");
        }
    }

    @Override
    protected Result onRunJob(Params params) {
        Tracker.trackEvent("DAILY_SOLVADOR_SYNC","onStartJob"+new Date(System.currentTimeMillis()));
        // Runs only while the app is in the background and the device is online; otherwise the
        // work moves to the next day's slot.
        boolean sync = !AppUtils.isAppInForeground() && AppUtils.isConnected(getContext());
        if(sync) {
            runSync();
        } else {
            scheduleNext();
        }
        // Returned on both paths, so the library never retries a run that was skipped.
        return Result.SUCCESS;
    }
}
