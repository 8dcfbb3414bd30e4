/*
 * Detects app sessions from activity lifecycle callbacks on the main thread. A resume cancels any
 * pending end-of-session task and, if the previous session had ended, starts a new one. A pause
 * schedules a task 500 ms later that, if no activity resumed meanwhile, ends the session, tracks a
 * session event when its length lies within the Config bounds, and flushes. The delay lets one
 * activity pause and the next resume during a transition without ending the session.
 */
package com.dalterix.analytics.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalterix.analytics.Enalytics;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTracker implements Application.ActivityLifecycleCallbacks {


    /**
     * Static, so the start time survives across tracker instances; set at the first construction
     * and reset whenever a new session begins.
     */
    private static Double sessionStartTime;
    private final Enalytics analytics;
    private final Config config;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so the first resume does not reset the start time set in the constructor.
     */
    private boolean sessionActive = true;
    private Runnable sessionEndTask;
    private boolean inBackground = true;


    public SessionTracker(Enalytics analytics, Config config) {
        this.analytics = analytics;
        this.config = config;

        if (sessionStartTime == null) {
            sessionStartTime = Double.valueOf(System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        inBackground = false;

        boolean wasInactive = !sessionActive;

        sessionActive = true;

        if (sessionEndTask != null) {
            handler.removeCallbacks(sessionEndTask);
        }

        if (wasInactive) {
            sessionStartTime = Double.valueOf(System.currentTimeMillis());
            analytics.onSessionResumed();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

        inBackground = true;
        // We use a delayed task so we can wait for an in-progress activity transition

        if (sessionEndTask != null) {
            handler.removeCallbacks(sessionEndTask);
        }

        // Runs on the main looper after the delay; both flags are checked so that a resume in
        // between, which clears inBackground and cancels this task, keeps the session open.
        sessionEndTask = new Runnable() {
            @Override
            public void run() {

                if (sessionActive && inBackground) {
                    sessionActive = false;

                    try {
                        // For example, a session started 12,345 ms earlier passes the 10,000 ms
                        // minimum and is tracked; one of 8,000 ms tracks nothing, though the flush
                        // below still runs.
                        double sessionDurationInMillis = System.currentTimeMillis() - sessionStartTime;
                        if (sessionDurationInMillis >= config.getSessionMinMillis() && sessionDurationInMillis < config.getSessionMaxMillis()) {

                            // English locale, at most one fraction digit and no grouping make the
                            // seconds string locale independent, e.g. 12,345 ms becomes 12.3.
                            NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
                            nf.setMaximumFractionDigits(1);
                            nf.setGroupingUsed(false);
                            String sessionLength = nf.format((System.currentTimeMillis() - sessionStartTime) / 1000);
                            JSONObject sessionProperties = new JSONObject();
                            sessionProperties.put("session_length", sessionLength);
                            analytics.trackEvent("session", sessionProperties);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Flushes on every session end, even when the session was too short to report.
                    analytics.flush();

                }
            }
        };

        handler.postDelayed(sessionEndTask, 500);
    }


    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
