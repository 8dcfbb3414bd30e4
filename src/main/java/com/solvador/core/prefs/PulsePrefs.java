/*
 * Keeps app-wide settings in one private SharedPreferences file: sync and database version
 * numbers, completion flags for the content and lookup database syncs, a warning date and cached
 * market index strings. Every getter and setter reopens the file through getPrefs. Every setter
 * writes with commit, so the value is on disk before the call returns. clearAll wipes the whole
 * file; UserPrefs calls it when its secure store reads back a null token.
 */
package com.solvador.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvador.core.display.AppUtils;

import java.io.File;

public class PulsePrefs {

    /**
     * Android returns the same SharedPreferences object for the same file name within a process,
     * so calling this on each access does not reload the file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("MF_PULSE_SHARED_PREF", Context.MODE_PRIVATE);
    }

    public static void clearAll(Context context) {
        getPrefs(context)
                .edit()
                .clear()
                .commit();
    }

    /**
     * The version and date getters in this class default to 0 when the key was never written, so 0
     * marks an unset value.
     */
    public static void setAppVersion(Context context, int appVersion) {
        getPrefs(context)
                .edit()
                .putInt("APP_VERSION", appVersion)
                .commit();
    }

    public static int getAppVersion(Context context) {
        return getPrefs(context)
                .getInt("APP_VERSION", 0);
    }

    /**
     * The date is kept as an int in whatever encoding the caller passes; nothing here converts it.
     */
    public static void setLastWarnedDate(Context context, int date) {
        getPrefs(context)
                .edit()
                .putInt("LAST_WARNED_DATE", date)
                .commit();
    }

    public static int getLastWarnedDate(Context context) {
        return getPrefs(context)
                .getInt("LAST_WARNED_DATE", 0);
    }

    public static void setMetaContentVersion(Context context, int metaContentVersion) {
        getPrefs(context)
                .edit()
                .putInt("META_CONTENT_VERSION", metaContentVersion)
                .commit();
    }

    public static int getMetaContentVersion(Context context) {
        return getPrefs(context)
                .getInt("META_CONTENT_VERSION", 0);
    }

    public static void setMetaLookupVersion(Context context, int metaLookupVersion) {
        getPrefs(context)
                .edit()
                .putInt("META_LOOKUP_VERSION", metaLookupVersion)
                .commit();
    }

    public static int getMetaLookupVersion(Context context) {
        return getPrefs(context)
                .getInt("META_LOOKUP_VERSION", 0);
    }

    public static void setContentDbVersion(Context context, int contentDbVersion) {
        getPrefs(context)
                .edit()
                .putInt("CONTENT_DB_VERSION", contentDbVersion)
                .commit();
    }

    public static int getContentDbVersion(Context context) {
        return getPrefs(context)
                .getInt("CONTENT_DB_VERSION", 0);
    }

    public static void setLookupDbVersion(Context context, int lookupDbVersion) {
        getPrefs(context)
                .edit()
                .putInt("LOOKUP_DB_VERSION", lookupDbVersion)
                .commit();
    }

    public static int getLookupDbVersion(Context context) {
        return getPrefs(context)
                .getInt("LOOKUP_DB_VERSION", 0);
    }

    public static void setUserDbVersion(Context context, int userDbVersion) {
        getPrefs(context)
                .edit()
                .putInt("USER_DB_VERSION", userDbVersion)
                .commit();
    }

    public static int getUserDbVersion(Context context) {
        return getPrefs(context)
                .getInt("USER_DB_VERSION", 0);
    }

    /**
     * Set once the bundled databases have been copied into place.
     */
    public static void setDatabaseCopied(Context context, boolean copied) {
        // This flag is stored separately from isDatabaseUpToDate below, which looks at the files
        // themselves.
        getPrefs(context)
                .edit()
                .putBoolean("DATABASE_COPIED", copied)
                .commit();
    }

    public static boolean isDatabaseCopied(Context context) {
        return getPrefs(context)
                .getBoolean("DATABASE_COPIED", false);
    }

    /**
     * True while both database files are in place.
     */
    public static boolean isDatabaseUpToDate(Context context) {
        // Checks only that the files exist at the AppUtils paths. It ignores the stored version
        // numbers and the DATABASE_COPIED flag, so an old file still counts.
        return new File(AppUtils.getContentDatabasePath(context)).exists()
                && new File(AppUtils.getPlanDatabasePath(context)).exists();
    }

    /**
     * Both sync-complete flags default to true, so a fresh install reads as having nothing pending
     * until a caller stores false.
     */
    public static void setContentDbSyncComplete(Context context, boolean value) {
        getPrefs(context)
                .edit()
                .putBoolean("CONTENT_DB_SYNC_COMPLETE", value)
                .commit();
    }

    public static boolean isContentDbSyncComplete(Context context) {
        return getPrefs(context)
                .getBoolean("CONTENT_DB_SYNC_COMPLETE", true);
    }

    public static void setLookupDbSyncComplete(Context context, boolean value) {
        getPrefs(context)
                .edit()
                .putBoolean("LOOKUP_DB_SYNC_COMPLETE", value)
                .commit();
    }

    public static boolean isLookupDbSyncComplete(Context context) {
        return getPrefs(context)
                .getBoolean("LOOKUP_DB_SYNC_COMPLETE", true);
    }

    //save sensex data to local storage
    public static void setSensexData(Context context, String sensex) {
        // The index data is kept as an opaque string; its getter returns null, not an empty
        // string, when nothing was saved.
        getPrefs(context)
                .edit()
                .putString("SAVE_SENSEX_DATA", sensex)
                .commit();
    }

    public static String getSensexData(Context context) {
        return getPrefs(context).getString("SAVE_SENSEX_DATA", null);
    }
    //save nifty data to local storage
    public static void setNiftyData(Context context, String nifty) {
        // Mirrors the sensex pair under its own key, with the same null default.
        getPrefs(context)
                .edit()
                .putString("SAVE_NIFTY_DATA", nifty)
                .commit();
    }

    public static String getNiftyData(Context context) {
        return getPrefs(context).getString("SAVE_NIFTY_DATA", null);
    }

}
