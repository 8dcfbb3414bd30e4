/*
 * Reads directory rows from meta_directories into DirectoryRecords, marking each with content type
 * 1. Each row's display_type_id is translated into a display code through a second query on
 * meta_directory_display_types. Two class-wide caches hold the ids of confidential directories and
 * of directories with screenshot = 0. They are filled on first request and reloaded only when
 * forceRefresh is true. Every query opens and closes the database through the
 * ContentDatabaseHelper singleton.
 */
package com.solvador.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.model.DirectoryRecord;

import java.util.ArrayList;
import java.util.Vector;

public class DirectoryRepository {
    /**
     * Lists every directory, with no user-type filter. Content type 1 marks a directory, and
     * displayType holds the display type code.
     */
    public ArrayList<DirectoryRecord> getDirectories(Context context) {
        ArrayList<DirectoryRecord> results = new ArrayList<>();
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        Cursor c = db.query("meta_directories", null, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                DirectoryRecord dir = new DirectoryRecord();
                dir.setId(c.getLong(c.getColumnIndex("id")));
                dir.setTitle(c.getString(c.getColumnIndex("name")));
                dir.setSubtitle(c.getString(c.getColumnIndex("description")));
                dir.setThumbnailUrl(c.getString(c.getColumnIndex("thumbnail_url")));
                dir.setImageVersion(c.getInt(c.getColumnIndex("image_version")));
                dir.setContentType(1);
                applyDisplayType(context, c, dir);
                results.add(dir);
            } while (c.moveToNext());
        }
        c.close();
        helper.closeDatabase();
        return results;
    }

    /**
     * Returns null when no row has the id, and ContentRepository drops the content in that case.
     */
    public DirectoryRecord getDirectory(Context context, long directoryId) {
        DirectoryRecord result = null;
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        Cursor c = db.query("meta_directories", null, "id = ?", new String[]{String.valueOf(directoryId)}, null, null, null);
        if (c.moveToFirst()) {
            result = new DirectoryRecord();
            result.setId(c.getLong(c.getColumnIndex("id")));
            result.setTitle(c.getString(c.getColumnIndex("name")));
            result.setSubtitle(c.getString(c.getColumnIndex("description")));
            result.setThumbnailUrl(c.getString(c.getColumnIndex("thumbnail_url")));
            result.setImageVersion(c.getInt(c.getColumnIndex("image_version")));
            result.setContentType(1);
            applyDisplayType(context, c, result);
        }
        c.close();
        helper.closeDatabase();
        return result;
    }

    /**
     * null means the list is not loaded yet. Both caches are shared by all instances, and their
     * getters are synchronized on the class. A refresh puts a new Vector in place of the old one,
     * so a reference taken earlier keeps the old ids.
     */
    private static Vector<Integer> confidentialDirectoryIds = null;
    private static Vector<Integer> nonScreenshotDirectoryIds = null;

    public static synchronized Vector<Integer> getConfidentialDirectoryIds(Context context, boolean forceRefresh) {
        if (confidentialDirectoryIds == null || forceRefresh) {
            // A new Vector is assigned before the query, so a refresh replaces the contents
            // instead of appending to them.
            confidentialDirectoryIds = new Vector();
            ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.openDatabase();
            Cursor c = db.query("meta_directories", new String[]{"id"}, "confidential = 1", null, null, null, null);
            if (c.moveToFirst()) {
                do {
                    // The id is narrowed from long to int so the elements match the Integer values
                    // that ContentRepository searches for.
                    confidentialDirectoryIds.add(Integer.valueOf((int) c.getLong(c.getColumnIndex("id"))));
                } while (c.moveToNext());
            }
            c.close();
            helper.closeDatabase();
        }
        return confidentialDirectoryIds;
    }

    public static synchronized Vector<Integer> getNonScreenshotDirectoryIds(Context context, boolean forceRefresh) {
        if (nonScreenshotDirectoryIds == null || forceRefresh) {
            nonScreenshotDirectoryIds = new Vector();
            ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
            SQLiteDatabase db = helper.openDatabase();
            Cursor c = db.query("meta_directories", new String[]{"id"}, "screenshot = 0", null, null, null, null);
            if (c.moveToFirst()) {
                do {
                    nonScreenshotDirectoryIds.add(Integer.valueOf((int) c.getLong(c.getColumnIndex("id"))));
                } while (c.moveToNext());
            }
            c.close();
            helper.closeDatabase();
        }
        return nonScreenshotDirectoryIds;
    }

    /**
     * Reads display_type_id from the row the cursor is on, so the cursor must point at a valid
     * row.
     */
    private void applyDisplayType(Context context, Cursor c, DirectoryRecord record) {
        record.setDisplayType(getDisplayTypeCode(context, c.getInt(c.getColumnIndex("display_type_id"))));
    }

    // Maps a display type row to its code: 0 list, 1 grid, 2 gallery.
    private int getDisplayTypeCode(Context context, int id) {
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        // A missing row or an unknown name leaves the default, 1, the grid code. The match ignores
        // case, so "list view" gives 0.
        int typeCode = 1;
        Cursor typeCursor = db.query("meta_directory_display_types", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (typeCursor.moveToFirst()) {
            String displayType = typeCursor.getString(typeCursor.getColumnIndex("display_type"));
            if (!displayType.equalsIgnoreCase("Grid View")) {
                if (displayType.equalsIgnoreCase("List View")) {
                    typeCode = 0;
                } else if (displayType.equalsIgnoreCase("Gallery View")) {
                    typeCode = 2;
                }
            }
        }
        typeCursor.close();
        helper.closeDatabase();
        return typeCode;
    }
}
