/*
 * SQLite helper, one per process through double-checked locking, that owns the enalytics.db file.
 * Its two tables, events and properties, have the same shape: JSON text in data, a created_at time
 * and a sync flag that starts at 0 and becomes 1 once the server has accepted the row.
 */
package com.dalterix.analytics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class EventDatabase extends SQLiteOpenHelper {


    private static final String DB_NAME = "enalytics.db";
    private static final Object lock = new Object();
    private static volatile EventDatabase instance;


    public static EventDatabase getInstance(Context ctx) {

        if (instance == null) {

            synchronized (lock) {

                if (instance == null) {

                    instance = new EventDatabase(ctx, DB_NAME, null, 1);

                }

            }

        }

        return instance;
    }

    private EventDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("CREATE TABLE properties(_id INTEGER PRIMARY KEY NOT NULL,data TEXT,created_at INTEGER NOT NULL,sync INTEGER DEFAULT 0);");

        sqLiteDatabase.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY NOT NULL,data TEXT,created_at INTEGER NOT NULL,sync INTEGER DEFAULT 0);");
    }

    /**
     * Checks only whether the file exists, so it reports true until the helper first opens the
     * database; it must be asked before anything reads or writes it.
     */
    public static boolean isFirstOpen(Context ctx) {

        File path = ctx.getDatabasePath(DB_NAME);
        return !path.exists();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


}
