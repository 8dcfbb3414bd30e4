// Stand-in for the Freshchat SDK's notification settings (see Freshchat.java).
package com.freshchat.consumer.sdk;

import android.net.Uri;

/**
 * Only records each setting in a public field, returning itself so calls chain.
 */
public class FreshchatNotificationConfig {

    public boolean soundEnabled;
    public Uri sound;
    public int largeIcon;
    public int smallIcon;
    public int priority;
    public String activityOnFinish;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        return this;
    }

    public FreshchatNotificationConfig setNotificationSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public FreshchatNotificationConfig setLargeIcon(int icon) {
        largeIcon = icon;
        return this;
    }

    public FreshchatNotificationConfig launchActivityOnFinish(String activityClassName) {
        activityOnFinish = activityClassName;
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int icon) {
        smallIcon = icon;
        return this;
    }
}
