/*
 * Public entry point of the analytics library: a process-wide singleton that, once initialize has
 * run, builds the shared Config, starts the MessageWorker and registers session tracking.
 * trackEvent wraps a name and optional properties into a JSON object carrying the user id,
 * distinct id and timestamp, and queues it as message 1. flush queues message 3, which makes the
 * worker send stored rows to the server. Device and app properties are collected during initialize
 * and queued through the EventTracker as message 2. initialize must be called before trackEvent,
 * flush, setBatchSize or getEventTracker, since those use fields it assigns.
 */
package com.dalterix.analytics;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dalterix.analytics.core.Config;
import com.dalterix.analytics.core.EventTracker;
import com.dalterix.analytics.core.MessageWorker;
import com.dalterix.analytics.core.Preferences;
import com.dalterix.analytics.core.SessionTracker;
import com.dalterix.analytics.database.EventDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Enalytics {

    private static final Object lock = new Object();

    private Context context;
    private Preferences preferences;
    /**
     * Written under double-checked locking in getInstance; volatile so a thread that reads it
     * outside the lock sees a fully built object.
     */
    private static volatile Enalytics instance;
    private MessageWorker worker;
    private Config config;
    private EventTracker tracker;

    /**
     * Returns the single instance and creates it on the first call; only the context passed on
     * that first call is kept, and later contexts are ignored.
     */
    public static Enalytics getInstance(Context ctx) {

        if (instance == null) {

            synchronized (lock) {

                if (instance == null) {

                    instance = new Enalytics(ctx);

                }

            }

        }

        return instance;
    }

    private Enalytics() {

    }

    private Enalytics(Context ctx) {
        // Keeps the application context so the singleton does not hold on to an Activity; this is
        // also the object registerLifecycleCallbacks tests for being an Application.
        this.context = ctx.getApplicationContext();
    }

    /*
    Sets up the configuration, the worker and session tracking, then queues a flush.
     */
    public Enalytics initialize(int appId, String token,
                                String distinctId,
                                String eventsEndPoint,
                                String propertiesEndPoint) {

        preferences = new Preferences(context);

        this.config = new Config();
        config.setAppId(appId);
        config.setEventsEndpoint(eventsEndPoint);
        config.setPropertiesEndpoint(propertiesEndPoint);
        // Sessions shorter than 10 seconds are not reported, and the maximum is set so high that
        // it does not limit them in practice.
        config.setSessionMinMillis(10_000);
        config.setSessionMaxMillis(Integer.MAX_VALUE);

        worker = new MessageWorker(EventDatabase.getInstance(context), config);
        // A null or empty token is replaced with a random UUID, so the user id is never empty; the
        // chosen value is also stored as the unique id in preferences.
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString();
        }
        config.setUserId(token);
        preferences.setUniqueId(token);
        config.setDistinctId(distinctId);

        registerLifecycleCallbacks();

        // Checked before any message is queued: the helper creates the database file only when the
        // worker first reads or writes it, so a missing file marks the first launch.
        if (EventDatabase.isFirstOpen(context)) {
            trackEvent("first_open");
        }

        // Collecting these properties may itself queue an updated event when the app version code
        // has grown, so this must run after the worker exists.
        Map<String, String> properties = Collections.unmodifiableMap(collectDeviceProperties(context));
        tracker = new EventTracker(config, worker);
        tracker.setProperties(properties);

        // Message 3 asks the worker to send any rows still stored from earlier runs.
        Message msg = Message.obtain();
        msg.what = 3;
        worker.enqueue(msg);

        // Returns the singleton so calls can be chained.
        return instance;
    }

    /**
     * Works only after initialize has created the Config; the value limits how many unsent events
     * a single flush loads.
     */
    public void setBatchSize(int batchSize) {
        config.setBatchSize(batchSize);
    }

    private void registerLifecycleCallbacks() {

        // Session tracking needs an Application context; with any other context no session events
        // are tracked and nothing is flushed when activities pause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            if (context instanceof Application) {

                ((Application) context).registerActivityLifecycleCallbacks(
                        new SessionTracker(this, config));

            } else {

                Log.i("Enalytics", "Context is not an Application, Mixpanel will not automatically " +
                        "show in-app notifications or A/B test experiments. We " +
                        "won't be able to automatically flush on an app background.");

            }

        }

    }

    /**
     * Builds a flat map of OS, device and app-version strings, with a null Build field becoming
     * UNKNOWN. It also compares the current version code with the one saved in preferences: -1
     * means none was saved, so the code is stored without an event; a larger code queues an
     * updated event and then saves it, e.g. stored 4 and current 5 tracks updated_version 5. An
     * equal or smaller code changes nothing.
     */
    private Map<String, String> collectDeviceProperties(Context context) {

        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("android_lib_version", String.valueOf(1));
        deviceInfo.put("android_os", "Android");
        deviceInfo.put("android_os_version", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
        deviceInfo.put("android_manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
        deviceInfo.put("android_brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
        deviceInfo.put("android_model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            deviceInfo.put("android_app_version", packageInfo.versionName);
            deviceInfo.put("android_app_version_code", Integer.toString(packageInfo.versionCode));
            int lastPackageVersion = preferences.getAppVersionCode();

            if (lastPackageVersion == -1) {
                preferences.setAppVersionCode(packageInfo.versionCode);
            } else if (packageInfo.versionCode > lastPackageVersion) {
                try {
                    JSONObject updatedProperties = new JSONObject();
                    updatedProperties.put("updated_version", packageInfo.versionCode);
                    trackEvent("updated", updatedProperties);
                    preferences.setAppVersionCode(packageInfo.versionCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be looked up, the app version keys are absent from the map and
            // the version comparison is skipped.
            Log.d("Enalytics", "Exception getting app version name");
        }

        return deviceInfo;
    }

    public EventTracker getEventTracker() {
        return tracker;
    }

    public void trackEvent(String name) {
        trackEvent(name, null);
    }

    /**
     * Does nothing when opted out. Caller properties are copied key by key after the standard
     * fields, so a caller key such as timestamp or event replaces the built-in value.
     */
    public void trackEvent(String name, JSONObject properties) {

        if (config.isOptOut()) {
            return;
        }

        try {

            JSONObject event = new JSONObject();
            event.put("event", name);
            event.put("user_id", config.getUserId());
            event.put("distinctid", config.getDistinctId());
            event.put("timestamp", System.currentTimeMillis());

            if (properties != null) {

                Iterator<String> eventIterator = properties.keys();
                while (eventIterator.hasNext()) {
                    String key = eventIterator.next();
                    event.put(key, properties.get(key));
                }
            }

            // Message 1 makes the worker insert this JSON into the events table; nothing is sent
            // until a flush.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = event;
            worker.enqueue(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues message 3; the worker posts up to batch-size unsent events and up to 200 unsent
     * properties.
     */
    public void flush() {
        Message msg = Message.obtain();
        msg.what = 3;
        worker.enqueue(msg);
    }

    /**
     * Called by SessionTracker when an activity resumes after the previous session had ended.
     */
    public void onSessionResumed() {

    }

}
