/*
 * Row model and static helpers for the properties table, parallel to EventRecord: EventHandler
 * inserts each property message as an unsynced row, loads unsynced rows for a flush, marks them
 * synced after a successful upload and deletes the synced ones at the end of a later flush. Gson
 * writes only the @Expose data field when these records are uploaded.
 */
package com.dalterix.analytics.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.dalterix.analytics.database.EventDatabase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PropertyRecord {


    /**
     * Loads up to 200 rows with sync=0 in default row order; unlike loadEvents the limit is fixed
     * and ignores the Config batch size. Returns an empty list when nothing is pending, and closes
     * the cursor either way.
     */
    public static List<PropertyRecord> loadProperties(EventDatabase database) {

        List<PropertyRecord> properties = new ArrayList<>();
        Cursor cursor =
                database.getReadableDatabase().query("properties",
                        Columns.COLUMNS, "sync=0", null, null, null, null, "200");

        if (cursor != null && cursor.moveToFirst()) {

            do {

                PropertyRecord propertyRecord = new PropertyRecord();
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
     * Deletes only sync=1 rows, so properties the server has not accepted remain for the next
     * flush.
     */
    public static void deleteSyncedProperties(EventDatabase database) {
        database.getWritableDatabase().execSQL("DELETE FROM properties WHERE sync=1");
    }


    /**
     * Flags each loaded property with its own update keyed on _id and created_at; the logged count
     * is 1 for a matching row and 0 when the row is gone.
     */
    public static void markPropertiesSynced(EventDatabase database, List<PropertyRecord> properties) {

        for (PropertyRecord property : properties) {
            ContentValues cvUpdate = new ContentValues();
            cvUpdate.put("sync", 1);
            int upResult = database.getWritableDatabase()
                    .update("properties", cvUpdate,
                            "_id=? AND created_at=?",
                            new String[]{String.valueOf(property.getId()), String.valueOf(property.getCreatedAt())});
            Log.d("Properties", "setSync: " + upResult);
        }
    }

    /**
     * created_at comes from the message timestamp, or from the handling time when the message has
     * none.
     */
    public static void insertProperty(EventDatabase database, String data, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("sync", 0);
        cv.put("created_at", timestamp);
        database.getWritableDatabase().insert("properties", null, cv);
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
         * Column list for loadProperties; sync is read from the table but not kept on the record.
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
