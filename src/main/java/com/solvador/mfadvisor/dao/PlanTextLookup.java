package com.solvador.mfadvisor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * plan text lookup
 */
public class PlanTextLookup {

    /** The plan's short code, such as a fund's initials; null when the plan has no row. */
    public static String findText(int planId, SQLiteOpenHelper openHelper) {
        Cursor cursor = openHelper.getReadableDatabase().query("plan_master", new String[]{"plan_code"},
                "plan_id=?", new String[]{String.valueOf(planId)}, null, null, null);
        String text = null;
        if (cursor.moveToFirst()) {
            text = cursor.getString(0);
        }
        cursor.close();
        return text;
    }
}
