// Stand-in for the Freshchat help-chat SDK, a chat service served by no registry: keeps its
// configuration and user for this process and answers a request for the conversations screen
// with a plain message, as the service cannot be reached here.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.widget.Toast;

public class Freshchat {

    private static Freshchat instance;
    public FreshchatConfig config;
    public FreshchatNotificationConfig notificationConfig;
    private FreshchatUser user = new FreshchatUser();
    public static int conversationsShown;

    public static Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public static void showConversations(Context context) {
        conversationsShown++;
        Toast.makeText(context, "Help chat is not available here", Toast.LENGTH_LONG).show();
    }
}
