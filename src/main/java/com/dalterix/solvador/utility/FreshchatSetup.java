/*
 * Sets up the chat SDK at startup. A config that enables camera capture and gallery selection
 * initializes the shared instance. The stored profile name, email and mobile are then copied into
 * the chat user. Last, a notification config is installed that plays the default notification
 * sound, uses the app icons, opens HomeActivity when finished and asks for maximum priority.
 */
package com.dalterix.solvador.utility;

import android.app.Notification;
import android.content.Context;
import android.media.RingtoneManager;
import android.text.TextUtils;

import com.dalterix.solvador.activity.HomeActivity;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.covermore.R;

public class FreshchatSetup {

    public static void initFreshchat(Context context) {
        FreshchatConfig fConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
        fConfig.setCameraCaptureEnabled(true);
        fConfig.setGallerySelectionEnabled(true);
        Freshchat.getInstance(context).init(fConfig);

        // Runs after init(fConfig), so the user read below comes from the instance just
        // configured.
        syncFreshchatUser(context);

        FreshchatNotificationConfig notificationConfig = new FreshchatNotificationConfig();
        notificationConfig
                .setNotificationSoundEnabled(true)
                .setNotificationSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(R.mipmap.ic_launcher)
                .launchActivityOnFinish(HomeActivity.class.getName())
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_notif_logo);
        Freshchat.getInstance(context).setNotificationConfig(notificationConfig);

        prepareNotifications(context);
    }

    private static void syncFreshchatUser(Context context) {
        FreshchatUser user = Freshchat.getInstance(context).getUser();
        String userName = user.getFirstName();
        String userEmail = user.getEmail();
        String userMobile = user.getPhone();

        // Writes when the chat user's name is empty or differs from the stored one; an equal
        // non-empty name is left alone. Email and mobile follow the same rule independently.
        if(TextUtils.isEmpty(userName) || !TextUtils.equals(userName, UserPrefs.getName(context))) {
            user.setFirstName(UserPrefs.getName(context));
        }

        if(TextUtils.isEmpty(userEmail) || !TextUtils.equals(userEmail, UserPrefs.getEmail(context))) {
            user.setEmail(UserPrefs.getEmail(context));
        }

        if(TextUtils.isEmpty(userMobile) || !TextUtils.equals(userMobile, UserPrefs.getMobile(context))) {
            // The stored mobile goes in as the number, with a fixed country-code argument.
            user.setPhone("+91", UserPrefs.getMobile(context));
        }

        // Hands the edited user object back to the shared instance in one call, after all three
        // fields are settled.
        Freshchat.getInstance(context).setUser(user);
    }

    private static void prepareNotifications(Context context) {
    }

}
