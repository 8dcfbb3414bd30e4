/*
 * Holds a singleton SQLiteOpenHelper for the plan database and can replace its file with the
 * bundled asset of the same name. onCreate and onUpgrade create nothing, and copyAssetDatabase is
 * static, so it needs no helper instance to run. closeInstance closes the helper and clears the
 * singleton, so the next getInstance builds a new one. Write-ahead logging is turned off on
 * Android P and later, as in ContentDatabaseHelper.
 */
package com.solvador.core.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PlanDatabaseHelper extends SQLiteOpenHelper
{

    private final static String PLAN_DATABASE_NAME = "planDatabase.db";
    private final static int DATABASE_VERSION = 2;
    /**
     * volatile lets the unlocked first check in getInstance see a fully built helper published by
     * another thread.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile PlanDatabaseHelper instance;

    public void onConfigure(SQLiteDatabase db)
    {
        super.onConfigure(db);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            db.disableWriteAheadLogging();
        }
    }


    private PlanDatabaseHelper(Context context)
    {
        super(context, PLAN_DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static PlanDatabaseHelper getInstance(Context context)
    {
        // Double-checked locking: the outer check skips the lock once the helper exists, and the
        // inner check stops two threads that both saw null from building two helpers.
        if (instance == null)
        {
            synchronized (PlanDatabaseHelper.class)
            {
                if (instance == null)
                {
                    instance = new PlanDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    public static synchronized void resetInstance(Context context)
    {
        // Synchronized on the class, the same lock getInstance takes, so this swap cannot
        // interleave with that locked section.
        instance = null;
        instance = getInstance(context);
    }

    public static void closeInstance()
    {
        try
        {
            if (instance != null)
            {
                // close releases any open database, and the singleton is then cleared. If close
                // throws, the exception is swallowed and instance stays set.
                instance.close();
                instance = null;
            }
        }catch (Exception ignored)
        {

        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    public static boolean copyAssetDatabase(Context context, String targetPath)
    {
        boolean isCopied;
        String dbPath = targetPath;
        try
        {
            InputStream assetsDB = context.getApplicationContext().getAssets().open(PLAN_DATABASE_NAME);
            File outFile = new File(dbPath);
            copyStream(assetsDB, outFile);
            isCopied = true;
        }catch (IOException e)
        {
            // The failure is only printed here, not reported to Crashlytics as in
            // ContentDatabaseHelper.
            isCopied = false;
            e.printStackTrace();
        }
        return isCopied;
    }

    private static synchronized void copyStream(InputStream is,File outf) throws IOException
    {
        if (outf.exists())
        { outf.delete(); }

        outf.createNewFile();

        OutputStream mOutput = null;
        try
        {
            mOutput = new FileOutputStream(outf);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer))>0)
            { mOutput.write(buffer, 0, length); }

            mOutput.flush();
        } finally
        {
            try
            {
                is.close();
            } finally
            {
                if (mOutput != null)
                { mOutput.close(); }
            }
        }
    }
}
