/*
 * Maps a job tag to the job class the library should run; the strings must match the tags used
 * when the jobs are scheduled.
 */
package com.solvador.sync.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class SyncJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "DAILY_SOLVADOR_SYNC":
                return new DailySyncJob();
            case "PUSH_NOTIFICATION_SYNC":
                return new PushSyncJob();
            default:
                // Any other tag gets null, so no job runs for it.
                return null;
        }
    }
}
