/*
 * Runs the app's process-wide setup in onCreate, in a fixed order: migrate the stored prefs
 * version, start Crashlytics tagged with the user from prefs, subscribe topics, and schedule the
 * daily sync only once content sync is done. The instance is published as a static singleton only
 * after that setup. The class also offers a reset path. cleanUpProcesses kills the app's sibling
 * processes and then clearCache wipes the app data directory, except lib, and clears the prefs.
 */
package com.dalterix.solvador;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.evernote.android.job.JobManager;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.TopicSubscriber;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.sync.job.DailySyncJob;
import com.solvador.sync.job.SyncJobCreator;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class ApplicationInitialization extends Application {

    static ApplicationInitialization instance;

    @Override
    public void onCreate() {
        super.onCreate();
        migrateLegacyData(this);
        initCrashlytics();
        TopicSubscriber.subscribeAll(this);
        scheduleDailySync(this);
        // Assigned last, so getInstance returns null until every setup step above has finished.
        instance = this;
    }

    public static ApplicationInitialization getInstance() {
        return instance;
    }

    // Bumps the stored version; an existing older install is resubscribed with its previous version
    private static void migrateLegacyData(Context c) {
        int prefsVersion = PulsePrefs.getAppVersion(c);
        // Worked cases: a stored 3 is raised to 5 and resubscribed with 3; a stored 0, meaning no
        // earlier value, is raised to 5 without resubscribing; a stored 5 or higher changes
        // nothing.
        int newPrefsVersion = 5;
        if (prefsVersion < newPrefsVersion) {
            PulsePrefs.setAppVersion(c, newPrefsVersion);
            if (prefsVersion != 0) {
                TopicSubscriber.subscribeVersion(c, prefsVersion);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Only the two lowest running-memory levels force a collection; every level, these
        // included, is still passed to super.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            AppUtils.forceGarbageCollection();
            Log.e("Smart Hub", "Clearing memory");
        }
        super.onTrimMemory(level);
    }

    private void initCrashlytics() {
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();
        Fabric.with(this, crashlyticsKit);

        // The numeric user id is turned into text with String.valueOf; name and email are passed
        // as read from prefs.
        Crashlytics.setUserIdentifier(String.valueOf(UserPrefs.getUserId(this)));
        Crashlytics.setUserName(UserPrefs.getName(this));
        Crashlytics.setUserEmail(UserPrefs.getEmail(this));
    }

    public static void scheduleDailySync(Context context) {
        if (AppUtils.isContentDbSyncComplete(context)) {
            // Nothing is scheduled until content sync is complete. The creator is registered
            // before cancelling, and jobs under this tag are cleared before the next one is
            // scheduled.
            JobManager.create(context).addJobCreator(new SyncJobCreator());
            JobManager.instance().cancelAllForTag("DAILY_SOLVADOR_SYNC");
            DailySyncJob.scheduleNext();
        }
    }

    /**
     * Returns true only if every entry was deleted, and true for null. Children are removed before
     * their directory, since a directory must be empty to delete. Each result is put first in the
     * && so the recursive call is never short-circuited after an earlier failure.
     */
    public static boolean deleteRecursively(File f) {
        boolean allDeleted = true;
        if (f != null) {
            if (f.isDirectory()) {
                for (String child : f.list()) {
                    allDeleted = deleteRecursively(new File(f, child)) && allDeleted;
                }
                allDeleted = f.delete() && allDeleted;
            } else {
                allDeleted = f.delete();
            }
        }
        return allDeleted;
    }

    /**
     * Deletes every entry of the cache directory's parent except lib. For example cache, files and
     * databases go while lib stays. Then it clears the prefs.
     */
    public void clearCache() {
        File cacheDir = getCacheDir();
        File appDir = new File(cacheDir.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteRecursively(new File(appDir, s));
                }
            }
        }

        PulsePrefs.clearAll(this);
    }

    /**
     * Processes are killed before the cache is cleared. If the activity's info lookup throws
     * NameNotFoundException, the stack trace is printed and clearCache is skipped.
     */
    public void cleanUpProcesses(Activity activity) {
        try {
            killProcessesAround(activity);
            clearCache();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kills each running process whose name starts with the app's process name, except the process
     * this activity runs in.
     */
    private static void killProcessesAround(Activity mContext) throws PackageManager.NameNotFoundException {

        ActivityManager manager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {

            String ReferencingPackage = mContext.getApplicationInfo().processName;
            ActivityInfo InfoWithMyRef = mContext.getPackageManager().getActivityInfo(mContext.getComponentName(), 0);

            /*Kill other processes*/
            String NativeProcess = InfoWithMyRef.processName;
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : manager.getRunningAppProcesses()) {
                // Example: with app process com.x and this activity in com.x, a running
                // com.x:remote is killed and com.x is kept.
                if ((runningAppProcessInfo.processName.startsWith(ReferencingPackage)) && (!runningAppProcessInfo.processName.equals(NativeProcess))) {
                    android.os.Process.killProcess(runningAppProcessInfo.pid);
                }
            }
        } else {
            Log.e("Abe_application", "killProcessesAround: am is null");
        }
    }

}
