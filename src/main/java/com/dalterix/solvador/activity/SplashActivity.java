/*
 * Decides at launch whether the local database is ready, then moves on to the home screen. If the
 * daily sync job is running, it shows a sync dialog and waits for a sticky
 * DailySyncCompletedEvent; otherwise it proceeds at once. Proceeding has three outcomes. The
 * activity finishes when the database cannot be initialised. The database is copied when it is not
 * yet copied or not up to date. Otherwise it goes straight to finishInitialization, which starts
 * the background syncs and opens home after a short delay.
 */
package com.dalterix.solvador.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.dalterix.solvador.ApplicationInitialization;
import com.dalterix.solvador.remote.RemoteSync;
import com.dalterix.solvador.utility.NavigationUtils;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.DailySyncCompletedEvent;
import com.solvador.core.display.DatabaseHelper;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.display.TopicSubscriber;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.sync.job.DailySyncJob;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends AppCompatActivity {
    /**
     * In milliseconds; used only as the postDelayed delay before navigating home.
     */
    private final int splashDelay = 500;
    public ProgressDialog progressDialog;

    @Override
    protected void onStart() {
        super.onStart();
        EventBusProvider.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusProvider.getBus().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the daily sync runs, this waits for DailySyncCompletedEvent. Otherwise it proceeds
        // at once with no dialog shown, and a completion left from an earlier run is dropped.
        if (DailySyncJob.isRunning()) {
            progressDialog = DialogUtils.showBackgroundSyncDialog(SplashActivity.this);
        } else {
            EventBusProvider.getBus().removeStickyEvent(DailySyncCompletedEvent.class);
            hideDialogAndProceed();
        }
    }

    /**
     * Registration happens in onStart, after onCreate has decided to wait, so sticky delivery is
     * what lets a completion posted in between still arrive. Removing the event keeps a later
     * re-registration from running the startup again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDailySyncCompleted(DailySyncCompletedEvent emptyEvent) {
        EventBusProvider.getBus().removeStickyEvent(emptyEvent);
        hideDialogAndProceed();
    }

    private void hideDialogAndProceed() {
        DialogUtils.dismissDialogOnUiThread(SplashActivity.this, progressDialog);
        checkStartupState();
    }

    private void checkStartupState() {
        if (DatabaseHelper.canInitialize(getApplicationContext())) {
            // Both flags must be set to skip the copy; a database that was copied but is out of
            // date is copied again.
            if (PulsePrefs.isDatabaseCopied(getApplicationContext())
                    && PulsePrefs.isDatabaseUpToDate(getApplicationContext())) {
                finishInitialization();
            } else {
                prepareDatabase();
            }
        } else {
            finish();
        }
    }

    /**
     * A failed copy is logged to Crashlytics and closes the activity instead of going on to
     * navigation.
     */
    private void prepareDatabase() {
        try {
            DatabaseHelper.copyDatabase(getApplicationContext());
            finishInitialization();

        } catch (IOException databaseCopyException) {
            Crashlytics.logException(databaseCopyException);
            databaseCopyException.printStackTrace();
            finish();
        }
    }

    /**
     * Navigation is posted 500 ms later on the main looper, while the two background sync calls
     * and the usage count run at once.
     */
    public void finishInitialization() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NavigationUtils.navigateToHomeAfterCheck(SplashActivity.this);
            }
        }, splashDelay);
        NavigationUtils.syncDataInBackground(getApplicationContext());
        NavigationUtils.startSyncService(getApplicationContext());
        AnalyticsTracker.getInstance(getApplicationContext()).countUsage("Finished Database Initialisation");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1001 is the only one that goes on to home; any other result finishes the
        // activity.
        if (resultCode == 1001) {
            RemoteSync.syncFcmId(this);
            ApplicationInitialization.scheduleDailySync(SplashActivity.this);
            TopicSubscriber.subscribeAll(this);
            NavigationUtils.syncDataInBackground(getApplicationContext());
            NavigationUtils.navigateToHome(SplashActivity.this);
        } else {
            finish();
        }
    }
}
