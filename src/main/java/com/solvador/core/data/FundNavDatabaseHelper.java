/*
 * Singleton SQLiteOpenHelper for the fund NAV database, whose onCreate builds one lookup table of
 * fund and benchmark NAV values per fund and calendar day. onUpgrade does nothing, so raising
 * databaseVersion leaves the existing schema and data as they are.
 */
package com.solvador.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FundNavDatabaseHelper extends SQLiteOpenHelper {

    public static int databaseVersion = 1;
    public static String databaseName = "FundNav.db";

    private static FundNavDatabaseHelper instance;

    private FundNavDatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    public static synchronized FundNavDatabaseHelper getInstance(Context context){
        if(instance == null){
            instance = new FundNavDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key allows one row per fund per day, and id is not part of it.
        db.execSQL("CREATE TABLE IF NOT EXISTS lookup_fund_nav_data(id INTEGER NOT NULL,fund_id INTEGER NOT NULL,fund_nav_value REAL,benchmark_nav_value REAL,day INTEGER,month INTEGER,year INTEGER,version INTEGER,PRIMARY KEY(day,month,year,fund_id));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
