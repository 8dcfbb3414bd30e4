// Stand-in for the push service's registration of this install, which Firebase Cloud Messaging
// starts with the process through a content provider in the app's manifest. On an install's first
// start it issues a token and hands it to the app's receiving service (onNewToken), as the push
// service does; later starts keep that token.
package com.google.firebase.messaging;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.UUID;

public class MessagingInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        SharedPreferences store = getContext().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        if (!store.contains("token")) {
            String token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
            try {
                FirebaseMessagingService.service(getContext()).onNewToken(token);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
