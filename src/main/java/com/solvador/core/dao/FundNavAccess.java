/*
 * Reads the highest version number stored in the lookup_fund_nav_data table of the fund NAV
 * database, and returns 0 when the table is empty or the read fails.
 */
package com.solvador.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.FundNavDatabaseHelper;

public class FundNavAccess {

    public static int getFundNavVersion(Context ctx) {
        Cursor cursor = null;
        try {
            FundNavDatabaseHelper fundNavDatabaseHelper = FundNavDatabaseHelper.getInstance(ctx);
            // Uses getReadableDatabase from the helper rather than an openDatabase and
            // closeDatabase pair, so no close call is made here.
            SQLiteDatabase db = fundNavDatabaseHelper.getReadableDatabase();
            /* Fetch the row with the highest version */
            cursor = db.query("lookup_fund_nav_data", null, null, null, null, null,
                    "version DESC", "1");

            if (cursor != null && cursor.moveToFirst()) {
                int version = cursor.getInt(cursor.getColumnIndex("version"));
                // Closed early because of the return; the finally block checks isClosed so that it
                // does not close the cursor again.
                cursor.close();

                return version;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached when there are no rows or after an exception; callers cannot tell those cases
        // apart.
        return 0;
    }




}
