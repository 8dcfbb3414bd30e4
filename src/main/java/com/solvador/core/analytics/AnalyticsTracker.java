/*
 * Keeps one shared analytics client built for whichever user is currently stored in preferences.
 * getInstance rebuilds it when none exists, when the last build produced no client, or when the
 * stored user id or unique id no longer matches the ids captured at build time. The constructor
 * creates the client only when both ids are present, then pushes the profile properties if
 * preferences flag them as changed. The tracking methods forward screens, values and counters to
 * the client's event tracker.
 */
package com.solvador.core.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.dalterix.analytics.Enalytics;
import com.solvador.core.config.ServerSettings;
import com.solvador.core.prefs.UserPrefs;

import java.util.HashMap;

/**
 * Process-wide wrapper around Enalytics. Every tracking method does nothing while tracker is
 * null.
 */
public class AnalyticsTracker {
    // Application id registered with the analytics service
    private static final int ANALYTICS_APP_ID = 0;

    /**
     * Guarded by lock; a user switch replaces the whole object rather than resetting its fields.
     */
    private static AnalyticsTracker instance;

    private static final Object lock = new Object();

    private Enalytics tracker;

    /**
     * Ids captured at construction and compared by isForOtherUser; builtUserId stays null when the
     * stored user id is 0.
     */
    private String builtUserId;

    private String builtUid;

    private AnalyticsTracker(Context context) {
        // A stored user id of 0 leaves this null, so the check below skips building a client.
        String userIdVal = null;
        if (UserPrefs.getUserId(context) != 0)
            userIdVal = String.valueOf(UserPrefs.getUserId(context));
        String uidVal = UserPrefs.getUniqueId(context);
        builtUserId = userIdVal;
        builtUid = uidVal;

        // TextUtils.isEmpty treats null and "" alike, so both ids must be non-empty before the
        // client is created.
        if (!TextUtils.isEmpty(userIdVal) && !TextUtils.isEmpty(uidVal)) {
            tracker = Enalytics.getInstance(context)
                    .initialize(ANALYTICS_APP_ID,
                            userIdVal,
                            uidVal,
                            ServerSettings.url("https://analytics.example/AnalyticsAPI/public/index.php/Api/v1/setUserEventDetails"),
                            ServerSettings.url("https://analytics.example/AnalyticsAPI/public/index.php/Api/v1/setUserDetails"));

            tracker.setBatchSize(50);

            HashMap<String, String> userData = new HashMap<>();
            userData.put("user_id", userIdVal);
            userData.put("distinctid", uidVal);
            userData.put("name", UserPrefs.getName(context));
            userData.put("mobile", UserPrefs.getMobile(context));
            userData.put("designation", UserPrefs.getDesignation(context));
            userData.put("location", UserPrefs.getLocation(context));
            // The numeric preferences are turned into strings because the property map holds only
            // strings.
            userData.put("user_type_id", String.valueOf(UserPrefs.getUserTypeId(context)));
            userData.put("branch_name", UserPrefs.getBranchName(context));
            userData.put("reporting_employee_id", String.valueOf(UserPrefs.getReportingEmployeeId(context)));


            // User details are only sent again after they have changed
            if (UserPrefs.isUserDataUpdated(context)) {
                tracker.getEventTracker().setProperties(userData);
                // The flag is cleared once the properties are sent, so later rebuilds skip the
                // resend until preferences mark the data as changed again.
                UserPrefs.setUserDataUpdated(context, false);
            }
        }
    }

    public static AnalyticsTracker getInstance(Context context) {
        // The lock keeps two threads from both seeing null and each building an instance.
        synchronized (lock) {
            // With no stored user, builtUserId is null and "0" never equals it, and tracker is
            // null too, so each call builds a fresh instance.
            if (instance == null || instance.tracker == null || instance.isForOtherUser(context))
                instance = new AnalyticsTracker(context);
        }

        return instance;
    }

    private boolean isForOtherUser(Context context) {
        // The stored id is compared as text: id 42 gives "42", which matches a builtUserId of
        // "42".
        return !TextUtils.equals(String.valueOf(UserPrefs.getUserId(context)), builtUserId)
                || !TextUtils.equals(UserPrefs.getUniqueId(context), builtUid);
    }

    /**
     * Records the screen as an event and also bumps the shared overall usage counter.
     */
    public void countUsage(String screen) {
        if (tracker == null)
            return;

        tracker.trackEvent(screen);
        trackCount("Overall Usage Count");
    }

    public void trackEvent(String key, String value) {
        if (tracker == null)
            return;

        tracker.getEventTracker().setProperty(key, value);
    }

    public void trackCount(String key) {
        if (tracker == null)
            return;

        // Each call passes an increment of 1.0 for the given key.
        tracker.getEventTracker().addProperty(key, 1.0);
    }
}
