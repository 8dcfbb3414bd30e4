/*
 * Keeps a last-shown time for each announcement in user_announcement_history in the user database.
 * recordShown inserts a row stamped with the current time, updateLastShown restamps an existing
 * row, and getLastShown reads the time back, giving 0 when none is stored. Both write paths log
 * failures to Crashlytics and Tracker, and they close the database in finally.
 */
package com.solvador.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.data.UserDatabaseHelper;
import com.solvador.core.display.Tracker;

import java.util.GregorianCalendar;

public class AnnouncementDao {
    public void recordShown(Context context, long announcementId) {
        UserDatabaseHelper dh = UserDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dh.openDatabase();

        try {
            ContentValues cv = new ContentValues();
            cv.put("id", announcementId);
            GregorianCalendar gc = new GregorianCalendar();
            // GregorianCalendar's time is the current moment in milliseconds since the epoch.
            cv.put("last_shown", gc.getTimeInMillis());

            // SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing,
            // so such a failure never reaches the catch.
            db.insert("user_announcement_history", null, cv);
        } catch (Exception e) {
            Crashlytics.logException(e);

            Tracker.trackScreen("Announcement Access", e.getLocalizedMessage());
        } finally {
            dh.closeDatabase();
        }
    }

    public void updateLastShown(Context context, long announcementId) {
        UserDatabaseHelper dh = UserDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dh.openDatabase();

        String where = "id = ?";

        String[] whereArgs = new String[]{String.valueOf(announcementId)};

        try {
            ContentValues cv = new ContentValues();
            GregorianCalendar gc = new GregorianCalendar();
            cv.put("last_shown", gc.getTimeInMillis());

            // If no row has this id, nothing changes, so recordShown must have run first.
            db.update("user_announcement_history", cv, where, whereArgs);
        } catch (Exception e) {
            Crashlytics.logException(e);

            Tracker.trackScreen("Announcement Access", e.getLocalizedMessage());
        } finally {
            dh.closeDatabase();
        }
    }

    /**
     * A return of 0 means no row exists for the id.
     */
    public long getLastShown(Context context, long announcementId) {
        long lastShown = 0;
        UserDatabaseHelper dh = UserDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dh.openDatabase();

        String selection = "id = ?";

        String[] selectionArgs = {String.valueOf(announcementId)};

        Cursor cursor = db.query("user_announcement_history", null, selection,
                selectionArgs, null, null, null);

        // Only the first matching row is read.
        if (cursor.moveToFirst())
            lastShown = cursor.getLong(cursor.getColumnIndex("last_shown"));

        cursor.close();
        dh.closeDatabase();

        return lastShown;
    }
}
