/*
 * Keeps the list of reportees in the reportee_data table of the user database. clearReportees
 * wipes the table, saveReportees adds or replaces one Employee, and getReportees reads them all
 * back sorted by name, so a clear followed by one save per reportee replaces the whole list. Each
 * call opens and closes the shared database on its own, so that sequence is not one transaction.
 */
package com.solvador.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.UserDatabaseHelper;
import com.solvador.core.display.Tracker;
import com.solvador.core.model2.Employee;

import java.util.ArrayList;

public class ReporteeAccess {

    /**
     * Errors are sent only to Tracker and are not rethrown; the database is closed in finally
     * either way.
     */
    public static void clearReportees(Context ctx) {
        UserDatabaseHelper contentDatabaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        try {
            /* Wipe the old data */
            db.delete("reportee_data", null, null);
        } catch (Exception ex) {
            Tracker.trackScreen("reportee data access insert", ex.getLocalizedMessage());
        } finally {
            contentDatabaseHelper.closeDatabase();
        }
    }

    public static void saveReportees(Context ctx, Employee reportee){
        UserDatabaseHelper contentDatabaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        try {
            /* Insert the new row, returning the primary key value of the new row*/
            ContentValues values = new ContentValues();
            values.put("emp_code", reportee.getEmpCode());
            values.put("name", reportee.getName());
            values.put("api_user_name", reportee.getApiUserName());
            values.put("api_branchsign", reportee.getApiBranchsign());
            values.put("api_reference", reportee.getApiReference());

            // CONFLICT_REPLACE deletes any existing row that would break a uniqueness constraint
            // of the table and then inserts this one, so saving the same key twice keeps the later
            // values.
            db.insertWithOnConflict("reportee_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception ex) {
            Tracker.trackScreen("reportee data access insert", ex.getLocalizedMessage());
        } finally {
            contentDatabaseHelper.closeDatabase();
        }
    }


    /**
     * Returns every stored reportee ordered by name ascending; an empty table gives an empty list.
     */
    public static ArrayList<Employee> getReportees(Context ctx) {
        ArrayList<Employee> posterList = new ArrayList<Employee>();

        UserDatabaseHelper contentDatabaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        Cursor cursor = db.query("reportee_data", null, null, null, null, null, "name ASC");

        if (cursor.moveToFirst()) {
            do {
                String empCode = cursor.getString(cursor.getColumnIndex("emp_code"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String apiUserName = cursor.getString(cursor.getColumnIndex("api_user_name"));
                String apiBranchsign = cursor.getString(cursor.getColumnIndex("api_branchsign"));
                String apiReference = cursor.getString(cursor.getColumnIndex("api_reference"));

                // Constructor arguments follow the column order of the insert in saveReportees:
                // code, name, user name, branchsign, reference.
                Employee employee = new Employee(empCode, name, apiUserName,apiBranchsign, apiReference);

                posterList.add(employee);
            } while (cursor.moveToNext());
        }
        cursor.close();
        contentDatabaseHelper.closeDatabase();

        return posterList;
    }

}
