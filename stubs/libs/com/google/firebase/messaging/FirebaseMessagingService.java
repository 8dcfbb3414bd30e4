// Stand-in for Firebase Cloud Messaging (served only for AndroidX): the service that receives the
// app's push messages and its push token. deliver() plays the push service's part on this machine:
// it finds the app's service for com.google.firebase.MESSAGING_EVENT and hands it the message
// (MessagingInitProvider hands it the token the same way).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    public static void deliver(Context context, Map<String, String> data) throws ReflectiveOperationException {
        service(context).onMessageReceived(new RemoteMessage(data));
    }

    static FirebaseMessagingService service(Context context) throws ReflectiveOperationException {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(info.serviceInfo.name).newInstance();
        service.attachBaseContext(context.getApplicationContext());
        return service;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
