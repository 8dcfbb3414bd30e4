/*
 * Keeps the user's favorites in the user_favorites table and in a process-wide map keyed by
 * content id and type. The map is filled from the table on first use by getCache or
 * getAllFavorites and reused afterwards; nothing here reloads it or writes to it after that load.
 * addFavorite and removeFavorite change only the table, each opening and closing the shared user
 * database around one statement.
 */
package com.solvador.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.data.UserDatabaseHelper;
import com.solvador.core.model.ContentReference;
import com.solvador.core.display.Tracker;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FavoriteCache {

    /**
     * Null until the first getCache or getAllFavorites call; static, so one map is shared by every
     * caller in the process.
     */
    private static ConcurrentHashMap<String, ContentReference> cache;

    /**
     * Joins id and type with an underscore; for example, id 42 and type 3 give "42_3".
     */
    public static String toKey(long id, int type) {
        return "" + id + "_" + type;
    }

    /**
     * Builds the same key as the id-and-type overload, so either one can be used to look up the
     * same map entry.
     */
    public static String toKey(ContentReference reference) {
        return "" + reference.getContentId() + "_" + reference.getContentTypeId();
    }

    public static ConcurrentHashMap<String, ContentReference> getCache(Context context) {
        // Loads the table only when the map has not been built yet; later calls return the same
        // map.
        if (cache == null) {
            cache = loadCache(context);
        }

        return cache;
    }

    public static ArrayList<ContentReference> getAllFavorites(Context context){
        if (cache == null) {
            cache = loadCache(context);
        }
        ArrayList<ContentReference> favorites = new ArrayList<>();

        // Copies the map's values into a new list, so callers may change the list without touching
        // the map; the order follows map iteration, not table order.
        for (Map.Entry<String, ContentReference> entry : cache.entrySet()) {
            favorites.add(entry.getValue());
        }
        return  favorites;
    }

    /**
     * Reads every row of user_favorites into a new map. Two rows with the same id and type
     * collapse into one entry under their shared key, and an empty table gives an empty map.
     */
    private static ConcurrentHashMap<String, ContentReference> loadCache(Context context) {
        ConcurrentHashMap<String, ContentReference> cache = new ConcurrentHashMap<>();

        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.openDatabase();

        Cursor cursor = db.query("user_favorites",
                null, null, null,
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(
                        cursor.getColumnIndex("id"));
                int type = cursor.getInt(
                        cursor.getColumnIndex("content_type"));

                ContentReference ref = new ContentReference(id, type);
                cache.put(toKey(id, type), ref);

            } while (cursor.moveToNext());
        }

        cursor.close();
        databaseHelper.closeDatabase();

        return cache;
    }


    /***
     * Add a favorite.
     */
    public void addFavorite(Context ctx, ContentReference contentReference) {

        {
            UserDatabaseHelper contentDatabaseHelper = UserDatabaseHelper.getInstance(ctx);
            SQLiteDatabase db = contentDatabaseHelper.openDatabase();

            try {
            /* Insert the new row, returning the primary key value of the new row*/
                ContentValues values = new ContentValues();
                values.put("id", contentReference.getContentId());
                values.put("content_type", contentReference.getContentTypeId());

                // Only the table gets the row; a map already returned by getCache does not change.
                db.insert("user_favorites", null, values);

                Tracker.trackScreen("Favorite_Access", "Added Favorite");

            } catch (Exception ex) {
                Crashlytics.logException(ex);
                Tracker.trackScreen("Favorite_Access", ex.getLocalizedMessage());
            } finally {
                contentDatabaseHelper.closeDatabase();
            }
        }
    }


    /**
     * Deletes rows matching both id and content type; like addFavorite, it leaves the in-memory
     * map as it was.
     */
    public void removeFavorite(Context ctx, long id, int type) {

        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = databaseHelper.openDatabase();

        /* Execute SQL statement */
        String selection = "id = ? AND content_type = ?";
        String[] args = {String.valueOf(id), String.valueOf(type)};
        db.delete("user_favorites", selection, args);

        databaseHelper.closeDatabase();
    }
}
