/*
 * Reads video metadata from the meta_videos table of the content database into VideoRecord objects
 * with fixed content type 3. getAllVideos returns every row and getVideo returns one row by id or
 * null. Both copy the same columns and open and close the shared ContentDatabaseHelper database
 * around the query.
 */
package com.solvador.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.model.VideoRecord;

import java.util.ArrayList;

public class VideoMetaAccess {

    /**
     * Loads every video row as a VideoRecord in unspecified order. An empty table gives an empty
     * list.
     */
    public ArrayList<VideoRecord> getAllVideos(Context context) {
        ArrayList<VideoRecord> videoArrayList = new ArrayList<VideoRecord>();

        ContentDatabaseHelper contentDatabaseHelper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        Cursor cursor = db.query("meta_videos", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                VideoRecord namedParcelableRecord = new VideoRecord();
                namedParcelableRecord.setId(cursor.getLong(cursor.getColumnIndex("id")));
                namedParcelableRecord.setName(cursor.getString(cursor.getColumnIndex("name")));
                namedParcelableRecord.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                namedParcelableRecord.setShareText(cursor.getString(cursor.getColumnIndex("share_text")));
                namedParcelableRecord.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
                // The video_url column is stored as the record's content URL.
                namedParcelableRecord.setContentUrl(cursor.getString(cursor.getColumnIndex("video_url")));
                namedParcelableRecord.setImageVersion(cursor.getInt(cursor.getColumnIndex("image_version")));
                // Content type is set in code, not read from the table.
                namedParcelableRecord.setContentType(3);

                videoArrayList.add(namedParcelableRecord);
            } while (cursor.moveToNext());
        }

        cursor.close();
        contentDatabaseHelper.closeDatabase();

        return videoArrayList;
    }


    /**
     * Returns null when no row has this id, so callers must check. The id is bound as a string
     * argument rather than built into the SQL.
     */
    public VideoRecord getVideo(Context context, long id) {

        VideoRecord rec = null;

        ContentDatabaseHelper contentDatabaseHelper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        String[] selectionArgs = {String.valueOf(id)};

        Cursor cursor = db.query("meta_videos", null, "id = ?", selectionArgs, null, null, null);

        // Reads only the first matching row.
        if (cursor.moveToFirst()) {
            rec = new VideoRecord();
            rec.setId(cursor.getLong(cursor.getColumnIndex("id")));
            rec.setName(cursor.getString(cursor.getColumnIndex("name")));
            rec.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            rec.setShareText(cursor.getString(cursor.getColumnIndex("share_text")));
            rec.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
            rec.setContentUrl(cursor.getString(cursor.getColumnIndex("video_url")));
            rec.setImageVersion(cursor.getInt(cursor.getColumnIndex("image_version")));
            // Uses the same fixed type as getAllVideos, so records from either method look alike.
            rec.setContentType(3);
        }

        cursor.close();
        contentDatabaseHelper.closeDatabase();

        return rec;
    }
}
