/*
 * Starts one of two background services on request, unless that service already reports itself as
 * running, and returns whether it actually issued a start. The content variant also hands its
 * download list to the service through the intent.
 */
package com.solvador.sync;

import android.content.Context;
import android.content.Intent;

import com.solvador.core.bus.records.DownloadList;
import com.solvador.sync.services.ContentDownloadService;
import com.solvador.sync.services.DatabaseDownloadService;

public class SyncLauncher {

    public static boolean startDatabaseDownload(final Context poContext){
        if(!DatabaseDownloadService.isRunning(poContext)){
            Intent loIntent = new Intent(poContext, DatabaseDownloadService.class);
            poContext.startService(loIntent);
            return true;
        }
        return false;
    }

    public static boolean startContentDownload(final Context poContext, final DownloadList poList){
        if(!ContentDownloadService.isRunning(poContext)){
            Intent loIntent = new Intent(poContext, ContentDownloadService.class);
            // The receiving service must read the list back under this same key.
            loIntent.putExtra("download", poList);
            poContext.startService(loIntent);
            return true;
        }
        return false;
    }



}
