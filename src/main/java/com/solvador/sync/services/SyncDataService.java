/*
 * Runs six ServerSync steps in a fixed order on the worker thread and keeps the static syncing
 * flag true while they run; onDestroy clears the flag again as well.
 */
package com.solvador.sync.services;

import android.app.IntentService;
import android.content.Intent;

import com.solvador.sync.data.ServerSync;

public class SyncDataService extends IntentService {

    private static boolean syncing;

    public SyncDataService() {
        super(SyncDataService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        syncing = true;
        ServerSync.syncPreferences(this);
        ServerSync.syncProfile(this);
        ServerSync.syncFlags(this);
        ServerSync.syncSettings(this);
        ServerSync.uploadPhoto(this, 0);
        ServerSync.syncConfig(this);
        syncing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        syncing = false;
    }
}
