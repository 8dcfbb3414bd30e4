/*
 * Reads PDF metadata from the meta_pdfs table of the content database into PdfRecord objects.
 * getAllPdfs returns every row and getPdf returns one row by id. Both copy the same columns, set
 * content type 4 on each record, and open and close the shared ContentDatabaseHelper database
 * around the query.
 */
package com.solvador.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.model.PdfRecord;

import java.util.ArrayList;

public class PdfMetaAccess {


    /**
     * Loads every row as a PdfRecord. No ORDER BY is given, so order is whatever SQLite returns.
     * An empty table gives an empty list.
     */
    public ArrayList<PdfRecord> getAllPdfs(Context context) {
        ArrayList<PdfRecord> pdfArrayList = new ArrayList<PdfRecord>();

        ContentDatabaseHelper contentDatabaseHelper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        Cursor cursor = db.query("meta_pdfs", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                // The description column is stored as the record's subtitle, and the image and PDF
                // versions are copied separately.
                PdfRecord typedParcelableRecord = new PdfRecord();
                typedParcelableRecord.setId(cursor.getLong(cursor.getColumnIndex("id")));
                typedParcelableRecord.setName(cursor.getString(cursor.getColumnIndex("name")));
                typedParcelableRecord.setSubtitle(cursor.getString(cursor.getColumnIndex("description")));
                typedParcelableRecord.setShareText(cursor.getString(cursor.getColumnIndex("share_text")));
                typedParcelableRecord.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
                typedParcelableRecord.setPdfUrl(cursor.getString(cursor.getColumnIndex("pdf_url")));
                typedParcelableRecord.setImageVersion(cursor.getInt(cursor.getColumnIndex("image_version")));
                typedParcelableRecord.setPdfVersion(cursor.getInt(cursor.getColumnIndex("pdf_version")));
                // Content type is fixed in code, not read from the table, so every record from
                // this class carries 4.
                typedParcelableRecord.setContentType(4);

                pdfArrayList.add(typedParcelableRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();
        contentDatabaseHelper.closeDatabase();

        return pdfArrayList;
    }


    /**
     * Returns the row whose id matches, or null when none does; callers must check for null.
     */
    public PdfRecord getPdf(Context context, long id) {

        PdfRecord rec = null;

        ContentDatabaseHelper contentDatabaseHelper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        String[] selectionArgs = {String.valueOf(id)};

        // The id is passed as a bound argument after String.valueOf turns it into text; for
        // example, 57 becomes "57".
        Cursor cursor = db.query("meta_pdfs", null, "id = ?", selectionArgs, null, null, null);

        // Only the first row is read; if several rows shared an id, the rest would be ignored.
        if (cursor.moveToFirst()) {
            rec = new PdfRecord();
            rec.setId(cursor.getLong(cursor.getColumnIndex("id")));
            rec.setName(cursor.getString(cursor.getColumnIndex("name")));
            rec.setSubtitle(cursor.getString(cursor.getColumnIndex("description")));
            rec.setShareText(cursor.getString(cursor.getColumnIndex("share_text")));
            rec.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
            rec.setPdfUrl(cursor.getString(cursor.getColumnIndex("pdf_url")));
            rec.setImageVersion(cursor.getInt(cursor.getColumnIndex("image_version")));
            rec.setPdfVersion(cursor.getInt(cursor.getColumnIndex("pdf_version")));
            // Keeps the same fixed type and column mapping as getAllPdfs, so a record looks the
            // same whichever method built it.
            rec.setContentType(4);
        }

        cursor.close();
        contentDatabaseHelper.closeDatabase();

        return rec;
    }
}
