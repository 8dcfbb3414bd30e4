/*
 * Gives the app one shared SQLiteOpenHelper for the content database file and hands out a
 * reference-counted writable handle. Callers get the helper through getInstance and pair each
 * openDatabase with a closeDatabase. The handle in the static database field is closed only when
 * the count returns to zero. copyAssetDatabase overwrites a target file with the bundled asset of
 * the same name. onCreate and onUpgrade only report the event to Tracker and create or change no
 * tables. On Android P and later, write-ahead logging is turned off for every connection.
 */
package com.solvador.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.display.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class ContentDatabaseHelper extends SQLiteOpenHelper
{

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which here only logs
     * the step, for example "1 to 2".
     */
    private final static int DATABASE_VERSION = 2;

    private final static String SALES_DATABASE_NAME = "contentDatabase.db";
    private static ContentDatabaseHelper instance;
    /**
     * Static while openCount is per instance, so after resetInstance the new helper starts
     * counting at zero but can find this handle still open and reuse it.
     */
    private static SQLiteDatabase database;
    /**
     * Number of openDatabase calls not yet matched by a closeDatabase.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private ContentDatabaseHelper(Context context)
    {
        super(context, SALES_DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onConfigure(SQLiteDatabase db)
    {
        super.onConfigure(db);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // Runs on each connection before it is used, so connections on P and later use a
            // rollback journal instead of write-ahead logging.
            db.disableWriteAheadLogging();
        }
    }

    public static synchronized ContentDatabaseHelper getInstance(Context context)
    {
        if (instance == null)
        { instance = new ContentDatabaseHelper(context.getApplicationContext()); }

        return instance;
    }

    public static synchronized void resetInstance(Context context)
    {
        // Clearing first forces getInstance to build a fresh helper whose open count starts at
        // zero.
        instance = null;
        instance = getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    { Tracker.trackScreen("OnCreate","DB Initialized"); }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    { Tracker.trackScreen("OnUpgrade",oldVersion+ " to "+newVersion); }


    // Reference-counted: only the first caller actually opens the database.
    public synchronized SQLiteDatabase openDatabase()
    {
        // Only the step from 0 to 1 opens the file, unless the shared handle is still open; later
        // callers get the handle that is already open.
        if (this.openCount.incrementAndGet()==1 && (database == null || !database.isOpen()))
        {
            try
            {
                database = this.getWritableDatabase();
            }catch (Exception e)
            {
                // On failure the count stays incremented and the method returns whatever database
                // already held, possibly null.
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
        return database;
    }

    // Closes the database once the last caller has released it.
    public synchronized void closeDatabase()
    {
        // Example: three opens then three closes move the count 1, 2, 3 then 2, 1, 0, and only the
        // last close shuts the file.
        if (this.openCount.decrementAndGet()==0)
        {
            if (database != null)
                database.close();
        }
    }

    public static boolean copyAssetDatabase(Context context, String targetPath)
    {
        boolean isCopied;
        String dbPath = targetPath;
        try
        {

            InputStream assetsDB;
            // Reads the bundled asset whose name matches the database file name.
            assetsDB = context.getApplicationContext().getAssets().open(SALES_DATABASE_NAME);
            File outFile = new File(dbPath);
            // copyStream closes the asset stream itself, whether or not the copy succeeds.
            copyStream(assetsDB, outFile);
            isCopied = true;
        }catch (IOException e)
        {

            Crashlytics.logException(e);
            // Any IOException from opening the asset or writing the file gives false, and the
            // target may then be partly written.
            isCopied = false;
            e.printStackTrace();
        }
        return isCopied;
    }

    private static synchronized void copyStream(InputStream is,File outf) throws IOException
    {
        // Removing an existing file first means the copy always starts from an empty file.
        if (outf.exists())
        { outf.delete(); }

        outf.createNewFile();

        OutputStream mOutput = null;
        try
        {
            mOutput = new FileOutputStream(outf);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, and the > 0 test also ends the loop on that.
            while ((length = is.read(buffer))>0)
            { mOutput.write(buffer, 0, length); }

            mOutput.flush();
        } finally
        {
            // The nested finally still closes the output when closing the input throws.
            try
            { is.close(); }
            finally
            {
                if (mOutput != null)
                { mOutput.close(); }
            }
        }
    }
}
