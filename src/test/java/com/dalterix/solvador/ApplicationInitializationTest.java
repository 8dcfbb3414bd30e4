/*
 * Checks what the application's start does with stored state. Robolectric creates
 * ApplicationInitialization before the test, so the first asserts see a fresh install's result.
 * The test then stores an older version with an unsynced content database and calls onCreate again
 * by hand. dailySyncScheduled reports whether any job with the daily sync tag is pending.
 */
package com.dalterix.solvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evernote.android.job.JobManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solvador.core.prefs.PulsePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInitializationTest {

    private static boolean dailySyncScheduled() {
        return !JobManager.instance().getAllJobRequestsForTag("DAILY_SOLVADOR_SYNC").isEmpty();
    }

    @Test
    public void startMovesTheStoredVersionAndSchedulesTheDailySyncOnceSynced() {
        ApplicationInitialization app = (ApplicationInitialization) RuntimeEnvironment.getApplication();
        assertEquals(app, ApplicationInitialization.getInstance());
        // A fresh install: version 0 moves to 5, the content database counts as synced.
        assertEquals(5, PulsePrefs.getAppVersion(app));
        assertTrue(dailySyncScheduled());

        // An older install (version 3) whose content database has not synced yet.
        JobManager.instance().cancelAllForTag("DAILY_SOLVADOR_SYNC");
        PulsePrefs.setAppVersion(app, 3);
        PulsePrefs.setContentDbSyncComplete(app, false);
        app.onCreate();
        assertEquals(5, PulsePrefs.getAppVersion(app));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("ANDROID_V3"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("ANDROID"));
        assertFalse(dailySyncScheduled());
    }
}
