/*
 * Sends a starting activity to the login screen or to HomeActivity and starts data syncing when
 * the device is online. navigateToHomeAfterCheck passes the logged-in-and-synced result to
 * navigateToHomeOrLogin as its force flag. The home path then goes through navigateToHome, which
 * copies the notification extras onto the new intent and finishes the caller.
 */
package com.dalterix.solvador.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalterix.solvador.activity.HomeActivity;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.config.ModuleConfigManager;
import com.solvador.core.display.AppUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.loginmodule.LoginNavigator;
import com.solvador.sync.data.ServerSync;
import com.solvador.sync.services.SyncDataService;

public class NavigationUtils {

    /**
     * When forceNavigateToHome is true, the login-enabled lookup is skipped and the caller goes
     * home. When it is false, the caller goes to login only if the module config enables login.
     * For example, false with login disabled still goes home.
     */
    public static void navigateToHomeOrLogin(Activity context, boolean forceNavigateToHome) {
        if (!forceNavigateToHome && ModuleConfigManager.isLoginEnabled(context.getApplicationContext())) {
            LoginNavigator.launchLoginScreen(context);
        } else {
            navigateToHome(context);
        }
    }

    /**
     * Copies only the two notification keys, each as a string and only when it is present. A null
     * source copies nothing, and the destination must not be null.
     */
    public static void copyNotificationExtras(Intent from, Intent to) {
        if (from != null) {
            if (from.hasExtra("notification_target")) {
                to.putExtra("notification_target",
                        from.getStringExtra("notification_target"));
            }

            if (from.hasExtra("notification_target_id")) {
                to.putExtra("notification_target_id",
                        from.getStringExtra("notification_target_id"));
            }
        }
    }

    public static void navigateToHome(Activity context) {
        Intent home = new Intent(context, HomeActivity.class);
        // Reading from the caller's own launch intent lets the notification data it was started
        // with reach HomeActivity.
        copyNotificationExtras(context.getIntent(), home);
        context.startActivity(home);
        // Finishing after the start removes the caller, so pressing back from home does not return
        // to it.
        context.finish();
    }

    /**
     * A logged-in user whose content database is synced goes home. Otherwise, with login enabled,
     * it goes to login. With login disabled, it always goes home.
     */
    public static void navigateToHomeAfterCheck(Activity context) {
        boolean loggedIn = isLoggedInAndSynced(context.getApplicationContext());
        navigateToHomeOrLogin(context, loggedIn);
    }

    /**
     * True only when the user has logged in and the content database sync is complete.
     */
    public static boolean isLoggedInAndSynced(Context context) {
        return UserPrefs.isLoggedIn(context) &&
                AppUtils.isContentDbSyncComplete(context);
    }

    /**
     * Without a connection nothing is started, and nothing here retries later.
     */
    public static void startSyncService(Context context) {
        if (AppUtils.isConnected(context)) {
            Intent intent = new Intent(context, SyncDataService.class);
            context.startService(intent);
        }
    }

    /**
     * Uses the same connectivity gate. The three calls run in order on a new thread, each starting
     * only after the previous one returns, so the caller is never blocked by the network.
     */
    public static void syncDataInBackground(final Context context) {
        if (AppUtils.isConnected(context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Lowers this thread's priority so the UI thread gets the CPU first.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                    // fetch sync data
                    ServerSync.fetchSyncData(context);

                    AppUtils.syncIfNeeded(context);
                    ApiSyncHelper.fetchMisData(context);
                }
            }).start();
        }
    }
}
