/*
 * Saves and lists notifications in the user_notifications table, mapping an ExpiringEntry's key,
 * value and expiry time onto the title, info and time columns. Both methods get the shared
 * UserDatabaseHelper and open and close the database around one statement.
 */
package com.solvador.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.data.UserDatabaseHelper;
import com.solvador.core.model.ExpiringEntry;
import com.solvador.core.display.Tracker;

import java.util.ArrayList;

public class NotificationAccess {

    /**
     * Failures are sent to Crashlytics and Tracker and are not rethrown, so callers get no sign
     * that the row was not stored.
     */
    public void addNotification(Context ctx, ExpiringEntry notification) {

        UserDatabaseHelper contentDatabaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        try {
            /* Insert the new row, returning the primary key value of the new row*/
            ContentValues values = new ContentValues();
            values.put("notification_title", notification.getKey());
            values.put("notification_info", notification.getValue());
            values.put("notification_time", notification.getExpiresAt());

            db.insert("user_notifications", null, values);

        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Tracker.trackScreen("Notification Access", ex.getLocalizedMessage());
        } finally {
            contentDatabaseHelper.closeDatabase();
        }
    }

    /**
     * Returns all notifications newest first by notification_time, rebuilt in the same key, value
     * and time order the insert used; an empty table gives an empty list.
     */
    public ArrayList<ExpiringEntry> getNotifications(Context ctx) {

        ArrayList<ExpiringEntry> notifications = new ArrayList<>();

        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = databaseHelper.openDatabase();

        Cursor cursor = db.query("user_notifications", null, null, null, null, null, "notification_time DESC");

        if (cursor.moveToFirst()) {
            do {
                String msgTitle = cursor.getString(
                        cursor.getColumnIndex("notification_title"));


                String msgPlaintext = cursor.getString(
                        cursor.getColumnIndex("notification_info"));

                long timeMilliSec = cursor.getLong(
                        cursor.getColumnIndex("notification_time"));

                // Constructor order matters: the title becomes the key, the info becomes the value
                // and the stored time becomes the expiry.
                ExpiringEntry msg = new ExpiringEntry(msgTitle, msgPlaintext, timeMilliSec);

                notifications.add(msg);

            } while (cursor.moveToNext());
        }

        cursor.close();
        databaseHelper.closeDatabase();

        return notifications;
    }
}
