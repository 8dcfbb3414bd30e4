/*
 * Lists the benefits of one category from benefit_master, reading benefit_id, benefit_name and
 * benefit_category from each row into a new Benefit in cursor order.
 */
package com.solvador.mfadvisor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.model.Benefit;

import java.util.ArrayList;

/**
 * Reads benefit_master rows into Benefit objects.
 */
public class BenefitDao extends QueryBase {
    /** benefit columns */
    public static class Columns {
        /**
         * Projection for getBenefitsByCategory; every column read by name in the loop has to be
         * listed here.
         */
        public static final String[] COLUMNS = {"benefit_id", "benefit_name", "benefit_category"};
    }


    /** constructor */
    public BenefitDao() {
    }


    /** find by category id */
    public static ArrayList<Benefit> getBenefitsByCategory(PlanDatabaseHelper dbHelper, int categoryId) {
        // Returned empty, never null, when no benefit has the category.
        final ArrayList<Benefit> benefits = new ArrayList<>();

        // query benefits by category id
        final SQLiteDatabase database = dbHelper.getReadableDatabase();
        final String where = "benefit_category=?";
        final String[] args = new String[1];
        // For example categoryId 4 is bound as "4"; the query has no ORDER BY, so row order
        // follows SQLite.
        args[0] = String.valueOf(categoryId);
        final Cursor cursor = database.query("benefit_master", Columns.COLUMNS
                        , where, args, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final Benefit benefit = new Benefit();
                benefit.setBenefitId(cursor.getInt(cursor.getColumnIndex("benefit_id")));
                benefit.setBenefitName(cursor.getString(cursor.getColumnIndex("benefit_name")));
                // Every record in the list carries the requested categoryId.
                benefit.setCategory(cursor.getInt(cursor.getColumnIndex("benefit_category")));
                benefits.add(benefit);
            } while (cursor.moveToNext());
        }
        // Closed on both the empty and the filled path; only a null cursor skips it.
        if (cursor != null) {
            cursor.close();
        }
        return benefits;
    }
}
