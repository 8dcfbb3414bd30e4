/*
 * Loads benefit category rows from benefit_category_master into plain objects, either all of them
 * or one by id. Both lookups select the four columns listed in Columns and copy each row into a
 * fresh object through the setters. getAll reaches the database through the shared
 * PlanDatabaseHelper instance for a Context, while findById uses the helper the caller passes in.
 */
package com.solvador.mfadvisor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.PlanDatabaseHelper;

import java.util.ArrayList;

public class BenefitCategory {
    /** category id */
    private int categoryId;
    /** category name */
    private String categoryName;
    /** display text */
    private String displayText;
    /** table column header */
    private String tableColHeader;


    /** columns */
    public static class Columns {
        /**
         * The query projection shared by getAll and findById; every column read by name below must
         * stay in this array.
         */
        public static final String[] COLUMNS = {"benefit_category_id", "benefit_category_name", "benefit_display_text",
                                                "benefit_table_col_header"};
    }


    public BenefitCategory() {
        // default
    }


    /** find all benefit category */
    public static ArrayList<BenefitCategory> getAll(Context context) {
        // Stays empty, never null, when the table has no rows or the cursor is null.
        ArrayList<BenefitCategory> categories = new ArrayList<>();
        // No selection and no ORDER BY, so every row comes back in whatever order SQLite yields.
        Cursor cursor = PlanDatabaseHelper
                                .getInstance(context)
                                .getReadableDatabase()
                                .query("benefit_category_master", Columns.COLUMNS, null, null
                                        , null, null, null);
        // moveToFirst is false on an empty result, which skips the do-while so nothing is read
        // from a cursor with no current row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                BenefitCategory category = new BenefitCategory();
                category.setCategoryId(cursor.getInt(cursor.getColumnIndex("benefit_category_id")));
                category.setCategoryName(cursor.getString(cursor.getColumnIndex("benefit_category_name")));
                category.setDisplayText(cursor.getString(cursor.getColumnIndex("benefit_display_text")));
                category.setTableColHeader(cursor.getString(cursor.getColumnIndex("benefit_table_col_header")));
                categories.add(category);
            } while (cursor.moveToNext());
        }
        // Closed whether or not any rows were read; only a null cursor skips this.
        if (cursor != null) {
            cursor.close();
        }
        return categories;
    }


    /** find by category id */
    public static BenefitCategory findById(int categoryId, PlanDatabaseHelper databaseHelper) {
        // Assigned exactly once on each branch below: a new object when a row matches, otherwise
        // null.
        final BenefitCategory category;

        // find
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        // The id is bound as a string argument, so categoryId 3 binds "3" to
        // benefit_category_id=?; only the first matching row is read.
        Cursor cursor = database.query("benefit_category_master", Columns.COLUMNS
                                        , "benefit_category_id=?", new String[] {String.valueOf(categoryId)}
                                        , null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            category = new BenefitCategory();
            category.setCategoryId(cursor.getInt(cursor.getColumnIndex("benefit_category_id")));
            category.setCategoryName(cursor.getString(cursor.getColumnIndex("benefit_category_name")));
            category.setDisplayText(cursor.getString(cursor.getColumnIndex("benefit_display_text")));
            category.setTableColHeader(cursor.getString(cursor.getColumnIndex("benefit_table_col_header")));
            cursor.close();
        } else {
            // Callers get null, not an empty object, when no category has this id.
            category = null;
            if (cursor != null) {
                cursor.close();
            }
        }
        return category;
    }


    /** getter */
    public int getCategoryId() {
        return categoryId;
    }
    /** getter */
    public String getDisplayText() {
        return displayText;
    }
    /** getter */
    public String getTableColHeader() {
        return tableColHeader;
    }

    /** setter */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    /** setter */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    /** setter */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
    /** setter */
    public void setTableColHeader(String tableColHeader) {
        this.tableColHeader = tableColHeader;
    }
}
