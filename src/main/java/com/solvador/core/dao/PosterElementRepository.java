/*
 * Loads the image elements and text elements of one poster from two tables, selected by poster_id.
 * Each column is copied through a setter, and the shape and text_alignment strings become integer
 * codes. No sort order is given, so rows come back in database order. Each call opens and closes
 * the database through the ContentDatabaseHelper singleton.
 */
package com.solvador.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.model.PosterImageElement;
import com.solvador.core.model.PosterTextElement;

import java.util.ArrayList;

public class PosterElementRepository {
    /**
     * Setter names differ from column names: poster_id goes in as a timestamp, and width and
     * height go through setCount and setRank. Code that reads these elements has to use the same
     * pairing.
     */
    public ArrayList<PosterImageElement> getPosterImageElements(Context context, long posterId) {
        ArrayList<PosterImageElement> elements = new ArrayList();
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        Cursor c = db.query("meta_posters_image_elements", null, "poster_id = ?", new String[]{String.valueOf(posterId)}, null, null, null);
        if (c.moveToFirst()) {
            do {
                PosterImageElement img = new PosterImageElement();
                img.setTimestamp(c.getLong(c.getColumnIndex("poster_id")));
                img.setLevel(c.getInt(c.getColumnIndex("left_margin")));
                img.setStage(c.getInt(c.getColumnIndex("top_margin")));
                img.setCount(c.getInt(c.getColumnIndex("width")));
                img.setRank(c.getInt(c.getColumnIndex("height")));
                // The shape is compared exactly, so "Circle" gets 1. A null shape column would
                // throw NullPointerException from equals.
                applyShape(img, c.getString(c.getColumnIndex("shape")));
                elements.add(img);
            } while (c.moveToNext());
        }
        c.close();
        helper.closeDatabase();
        return elements;
    }

    public ArrayList<PosterTextElement> getPosterTextElements(Context context, long posterId) {
        ArrayList<PosterTextElement> elements = new ArrayList();
        ContentDatabaseHelper helper = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.openDatabase();
        Cursor c = db.query("meta_posters_text_elements", null, "poster_id = ?", new String[]{String.valueOf(posterId)}, null, null, null);
        if (c.moveToFirst()) {
            do {
                PosterTextElement txt = new PosterTextElement();
                txt.setTimestamp(c.getLong(c.getColumnIndex("poster_id")));
                txt.setLevel(c.getInt(c.getColumnIndex("left_margin")));
                txt.setCount(c.getInt(c.getColumnIndex("right_margin")));
                txt.setStage(c.getInt(c.getColumnIndex("top_margin")));
                txt.setRank(c.getInt(c.getColumnIndex("font_size")));
                // Only the exact string "1" counts as active, so "0", "true" or "yes" give
                // inactive. A null column would throw.
                txt.setActive(c.getString(c.getColumnIndex("on_by_default")).equals("1"));
                txt.setDescription(c.getString(c.getColumnIndex("default_value")));
                txt.setName(c.getString(c.getColumnIndex("font_family")));
                txt.setCode(c.getString(c.getColumnIndex("font_color")));
                applyTextAlignment(txt, c.getString(c.getColumnIndex("text_alignment")));
                elements.add(txt);
            } while (c.moveToNext());
        }
        c.close();
        helper.closeDatabase();
        return elements;
    }

    // Gravity values: 17 center, 5 right, 3 left.
    private void applyTextAlignment(PosterTextElement detail, String alignment) {
        // The match is exact and case-sensitive, so "Center", "left" or any other value falls
        // through to 3.
        if (alignment.equals("center")) {
            detail.setTotal(17);
        } else if (alignment.equals("right")) {
            detail.setTotal(5);
        } else {
            detail.setTotal(3);
        }
    }

    // 0 for a circle, 1 for any other shape.
    private void applyShape(PosterImageElement data, String shape) {
        if (shape.equals("circle")) {
            data.setTotal(0);
        } else {
            data.setTotal(1);
        }
    }
}
