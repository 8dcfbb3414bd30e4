/*
 * Reads poster metadata from the meta_posters table of the content database into PosterRecord
 * objects with fixed content type 2. getAllPosters returns every row, and getPoster returns one by
 * id or null and also blanks the description of a poster named Sales Pitch. Each method opens and
 * closes the shared ContentDatabaseHelper database around its query.
 */
package com.solvador.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.model.PosterRecord;

import java.util.ArrayList;

public class PosterMetaAccess {


    /**
     * Loads every row as a PosterRecord in unspecified order. An empty table gives an empty list.
     */
    public ArrayList<PosterRecord> getAllPosters(Context context) {
        ArrayList<PosterRecord> posterList = new ArrayList<PosterRecord>();

        ContentDatabaseHelper contentDatabaseHelper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        Cursor cursor = db.query("meta_posters", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                PosterRecord namedParcelableRecord = new PosterRecord();
                namedParcelableRecord.setId(cursor.getLong(cursor.getColumnIndex("id")));
                namedParcelableRecord.setName(cursor.getString(cursor.getColumnIndex("name")));
                namedParcelableRecord.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                namedParcelableRecord.setShareText(cursor.getString(cursor.getColumnIndex("share_text")));
                // The image_url column fills the record's content URL.
                namedParcelableRecord.setContentUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                namedParcelableRecord.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
                namedParcelableRecord.setImageVersion(cursor.getInt(cursor.getColumnIndex("image_version")));
                // Content type is set in code, not read from the table.
                namedParcelableRecord.setContentType(2);

                posterList.add(namedParcelableRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();
        contentDatabaseHelper.closeDatabase();

        return posterList;
    }


    /**
     * Returns null when no row has the id; otherwise maps the same columns as getAllPosters.
     */
    public PosterRecord getPoster(Context context, long id) {

        PosterRecord rec = null;

        ContentDatabaseHelper contentDatabaseHelper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        String[] selectionArgs = {String.valueOf(id)};

        Cursor cursor = db.query("meta_posters", null, "id = ?", selectionArgs, null, null, null);

        if (cursor.moveToFirst()) {
            rec = new PosterRecord();
            rec.setId(cursor.getLong(cursor.getColumnIndex("id")));
            rec.setName(cursor.getString(cursor.getColumnIndex("name")));
            rec.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            // Any capitalization of the name matches, for example "SALES PITCH". Only this method
            // applies the rule, so getAllPosters still returns the stored description.
            if (rec.getName().equalsIgnoreCase("Sales Pitch"))
            {
                rec.setDescription("");
            }
            rec.setShareText(cursor.getString(cursor.getColumnIndex("share_text")));
            rec.setContentUrl(cursor.getString(cursor.getColumnIndex("image_url")));
            rec.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
            rec.setImageVersion(cursor.getInt(cursor.getColumnIndex("image_version")));
            rec.setContentType(2);
        }

        cursor.close();
        contentDatabaseHelper.closeDatabase();

        return rec;
    }
}
