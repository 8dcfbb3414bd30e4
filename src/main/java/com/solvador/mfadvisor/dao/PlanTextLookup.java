package com.solvador.mfadvisor.dao;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * plan text lookup
 */
public class PlanTextLookup {

    /** always returns null */
    public static String findText(int planId, SQLiteOpenHelper openHelper) {
        // Both arguments are ignored, and every caller gets null.
        return null;
    }
}
