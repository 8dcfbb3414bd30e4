/*
 * Row model and static data-access helpers for the events table, used by EventHandler. Rows are
 * inserted with sync 0, read back in batches of unsynced rows, flagged sync 1 after a successful
 * upload and removed by deleteSyncedEvents. Only the data field carries @Expose, so Gson uploads
 * the stored JSON and nothing else.
 */
package com.dalterix.analytics.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.dalterix.analytics.database.EventDatabase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventRecord {

    /**
     * Selects rows with sync=0 up to batchSize, without ORDER BY, so the batch follows SQLite's
     * default row order; a null cursor or no matching rows gives an empty list. The cursor is
     * closed before returning.
     */
    public static List<EventRecord> loadEvents(EventDatabase database, int batchSize) {

        List<EventRecord> properties = new ArrayList<>();
        Cursor cursor =
                database.getReadableDatabase().query("events",
                        Columns.COLUMNS, "sync=0", null, null, null, null, String.valueOf(batchSize));

        if (cursor != null && cursor.moveToFirst()) {

            do {

                EventRecord propertyRecord = new EventRecord();
                propertyRecord.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                propertyRecord.setData(cursor.getString(cursor.getColumnIndex("data")));
                propertyRecord.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                properties.add(propertyRecord);

            } while (cursor.moveToNext());

        }

        if (cursor != null) {
            cursor.close();
        }

        return properties;
    }

    /**
     * Removes only rows already confirmed by the server; unsynced rows stay.
     */
    public static void deleteSyncedEvents(EventDatabase database) {
        database.getWritableDatabase().execSQL("DELETE FROM events WHERE sync=1");
    }


    public static void insertEvent(EventDatabase database, String data, long timestamp) {

        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("sync", 0);
        cv.put("created_at", timestamp);
        database.getWritableDatabase().insert("events", null, cv);
    }

    /**
     * Updates one row per record, matched on both _id and created_at, so a row that was deleted
     * meanwhile matches nothing and upResult is 0. Each update runs on its own, not inside a
     * shared transaction.
     */
    public static void markEventsSynced(EventDatabase database, List<EventRecord> events) {

        for (EventRecord event : events) {
            ContentValues cvUpdate = new ContentValues();
            cvUpdate.put("sync", 1);
            int upResult = database.getWritableDatabase()
                    .update("events", cvUpdate,
                            "_id=? AND created_at=?",
                            new String[]{String.valueOf(event.getId()), String.valueOf(event.getCreatedAt())});
            Log.d("Events","setSync: " + upResult);
        }
    }

    @SerializedName("id")
    private int id;

    @com.google.gson.annotations.Expose
    @SerializedName("data")
    private String data;

    @SerializedName("created_at")
    private long createdAt;

    public static class Columns {

        /**
         * Columns read by loadEvents; sync is selected but not copied into the record.
         */
        public static final String[] COLUMNS = new String[]{
                "_id",
                "data",
                "sync",
                "created_at",
        };
    }

    public int getId() {
        return id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
