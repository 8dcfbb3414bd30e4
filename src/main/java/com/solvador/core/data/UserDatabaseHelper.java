/*
 * Singleton SQLiteOpenHelper for the per-user database, with a reference-counted writable handle
 * shared by callers of openDatabase and closeDatabase. UserSchema creates, upgrades and empties
 * the tables.
 */
package com.solvador.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.atomic.AtomicInteger;

public class UserDatabaseHelper extends SQLiteOpenHelper
{

	public static int databaseVersion = 2;
	private static String databaseName = "User.db";
	private static UserDatabaseHelper instance;
	/**
	 * An instance field, unlike in ContentDatabaseHelper, so the handle belongs to this one
	 * helper.
	 */
	private SQLiteDatabase database;
	private AtomicInteger openCount = new AtomicInteger();

	private UserDatabaseHelper(Context context)
	{
		super(context, databaseName, null, databaseVersion);
	}

	public static synchronized UserDatabaseHelper getInstance(Context context)
	{
		if(instance == null)
		{ instance = new UserDatabaseHelper(context.getApplicationContext()); }

		return instance;
	}
	@Override
	public void onCreate(SQLiteDatabase db)
	{ UserSchema.createAllTables(db); }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// A fresh install gets reportee_data from createAllTables, and a database at version 1
		// gets it here. For example, 1 to 2 calls createReporteeTable, while 2 to 3 adds nothing.
		if(oldVersion == 1&& newVersion> oldVersion)
			UserSchema.createReporteeTable(db);
	}

	public static void clearUserData(Context context)
	{
		// Pairs one openDatabase with closeDatabase in finally, so the count returns to its prior
		// value even if a delete throws.
		UserDatabaseHelper helper = getInstance(context);
		try
		{ UserSchema.clearAllTables(helper.openDatabase()); }
		finally
		{ helper.closeDatabase(); }
	}

	// Reference-counted: only the first caller actually opens the database, or a later one if that open failed.
	public synchronized SQLiteDatabase openDatabase()
	{
		// The null test retries the open on every call until a handle has been obtained.
		if (this.openCount.incrementAndGet()==1 || database == null)
		{

			try
			{
				database = this.getWritableDatabase();
			} catch (Exception e)
			{

				Crashlytics.logException(e);
				e.printStackTrace();
			}
		}
		return database;
	}


	// Closes the database once the last caller has released it.
	public synchronized void closeDatabase()
	{
		// database is not reset to null after close, so the next openDatabase at count 1 reopens
		// it.
		if(this.openCount.decrementAndGet()==0 && database != null)
		{
			database.close();
		}
	}

}
