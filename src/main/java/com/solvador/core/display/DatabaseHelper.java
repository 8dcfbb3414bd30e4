package com.solvador.core.display;

import android.content.Context;

import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.prefs.PulsePrefs;

import java.io.File;
import java.io.IOException;

/**
 * Puts the databases bundled in the assets (contentDatabase.db, planDatabase.db) where the
 * database helpers open them.
 */
public class DatabaseHelper {

    /**
     * False when the app's database folder does not exist and cannot be made.
     */
    public static boolean canInitialize(Context context) {
        File folder = new File(AppUtils.getContentDatabasePath(context)).getParentFile();
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Replaces both databases with the bundled copies and records the copy.
     */
    public static void copyDatabase(Context context) throws IOException {
        ContentDatabaseHelper.getInstance(context).close();
        PlanDatabaseHelper.closeInstance();
        if (!ContentDatabaseHelper.copyAssetDatabase(context, AppUtils.getContentDatabasePath(context))
                || !PlanDatabaseHelper.copyAssetDatabase(context, AppUtils.getPlanDatabasePath(context))) {
            throw new IOException("The bundled databases could not be copied");
        }
        ContentDatabaseHelper.resetInstance(context);
        PulsePrefs.setDatabaseCopied(context, true);
    }
}
