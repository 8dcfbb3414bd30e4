package com.solvador.core.display;

import android.content.Context;

import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.prefs.PulsePrefs;

import java.io.File;
import java.io.IOException;

/**
 * Puts back the databases that a failed sync left unfinished: each one whose sync-complete flag is
 * false is copied back from the backup that DatabaseDownloader made before overwriting it.
 */
public class DatabaseInitializer {

    public static void migrateDatabases(Context context) throws IOException {
        if (!PulsePrefs.isContentDbSyncComplete(context)) {
            ContentDatabaseHelper.getInstance(context).close();
            restore(new File(AppUtils.getContentDatabaseCopyPath(context)), new File(AppUtils.getContentDatabasePath(context)));
            PulsePrefs.setContentDbSyncComplete(context, true);
            ContentDatabaseHelper.resetInstance(context);
        }
        if (!PulsePrefs.isLookupDbSyncComplete(context)) {
            PlanDatabaseHelper.closeInstance();
            restore(new File(AppUtils.getPlanDatabaseCopyPath(context)), new File(AppUtils.getPlanDatabasePath(context)));
            PulsePrefs.setLookupDbSyncComplete(context, true);
        }
    }

    private static void restore(File backupFile, File databaseFile) throws IOException {
        AppUtils.copyFile(backupFile, databaseFile);
        backupFile.delete();
    }
}
