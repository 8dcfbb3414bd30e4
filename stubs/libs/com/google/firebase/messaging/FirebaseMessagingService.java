// Stand-in for Firebase Cloud Messaging (served only for AndroidX): the service that receives the
// app's push messages. deliver() plays the push service's part on this machine: it finds the
// app's service for com.google.firebase.MESSAGING_EVENT and hands it the message.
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

    public static void deliver(Context context, Map<String, String> data) throws ReflectiveOperationException {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(info.serviceInfo.name).newInstance();
        service.attachBaseContext(context.getApplicationContext());
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
