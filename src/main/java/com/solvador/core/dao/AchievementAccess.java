/*
 * Stores and reads user achievements in the user_achievements table of the user database. Each
 * public method gets the shared UserDatabaseHelper, opens the database, runs one insert, query or
 * update, and closes it again before returning. Reads rebuild Achievement objects, newest
 * achievement_date first, and add a level count from AchievementDao. getUnuploadedAchievements and
 * markAchievementsUploaded work as a pair: the first collects rows whose upload flag is 0, and the
 * second sets the flag to 1 for the stages in that list.
 */
package com.solvador.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.achievement.Achievement;
import com.solvador.core.achievement.PendingAchievement;
import com.solvador.core.data.UserDatabaseHelper;
import com.solvador.core.display.Tracker;

import java.util.ArrayList;

public class AchievementAccess {

    /**
     * Inserts one row built from the achievement's fields. Any failure goes to Crashlytics and
     * Tracker instead of being thrown, and the database is closed in finally either way.
     */
    public void addAchievement(Context ctx, Achievement achievement) {

        UserDatabaseHelper contentDatabaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        try {
            /* Insert the new row, returning the primary key value of the new row*/
            ContentValues values = new ContentValues();
            // Type goes to achievement_stream, value to achievement_stage, unlock time to
            // achievement_date and progress to achievement_count; the read methods below reverse
            // this same mapping.
            values.put("achievement_stream", achievement.getType());
            values.put("achievement_stage", achievement.getValue());
            values.put("achievement_date", achievement.getUnlockTime());
            values.put("achievement_count", achievement.getProgress());
            values.put("achievement_title", achievement.getTitle());
            values.put("achievement_next_level", achievement.getNextTitle());

            // insert returns -1 on failure rather than throwing, so a rejected row still reaches
            // the success tracking call below.
            db.insert("user_achievements", null, values);

            Tracker.trackScreen("Achievement_Access","Added Achievement");

        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Tracker.trackScreen("Achievement_Access",ex.getLocalizedMessage());
        } finally {
            contentDatabaseHelper.closeDatabase();
        }
    }

    /**
     * Returns the newest row for the stream, or null when the stream has no rows, so callers must
     * check for null.
     */
    public Achievement getAchievement(Context ctx, int stream) {
        Achievement achievement = new Achievement();

        AchievementDao achievementDao = new AchievementDao();

        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = databaseHelper.openDatabase();

        String selection = "achievement_stream = ?";
        String[] args = {String.valueOf(stream)};
        // Sorting by achievement_date DESC makes moveToFirst land on the most recent unlock; for
        // example, rows dated 100 and 250 give the one dated 250.
        Cursor cursor = db.query("user_achievements", null, selection, args, null, null, "achievement_date DESC");

        if (cursor.moveToFirst()) {
            achievement.setType(cursor.getInt(cursor.getColumnIndex("achievement_stream")));
            achievement.setUnlockTime(cursor.getLong(cursor.getColumnIndex("achievement_date")));
            achievement.setValue(cursor.getInt(cursor.getColumnIndex("achievement_stage")));
            achievement.setProgress(cursor.getInt(cursor.getColumnIndex("achievement_count")));
            achievement.setTitle(cursor.getString(cursor.getColumnIndex("achievement_title")));
            achievement.setNextTitle(cursor.getString(cursor.getColumnIndex("achievement_next_level")));
            // The level count comes from a separate AchievementDao call keyed by the stream, made
            // while this cursor is still open.
            achievement.setLevelCount(achievementDao.countAchievements(ctx, achievement.getType()));
        } else {
            //no achievement stored for this stream
            achievement = null;
        }
        cursor.close();
        databaseHelper.closeDatabase();

        return achievement;
    }

    /**
     * Runs the same query as getAchievement but keeps every matching row, newest first; no rows
     * gives an empty list, never null.
     */
    public ArrayList<Achievement> getAchievements(Context ctx, int stream) {
        ArrayList<Achievement> achievements = new ArrayList<>();

        AchievementDao achievementDao = new AchievementDao();

        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = databaseHelper.openDatabase();

        String selection = "achievement_stream = ?";
        String[] args = {String.valueOf(stream)};
        Cursor cursor = db.query("user_achievements", null, selection, args, null, null, "achievement_date DESC");

        if (cursor.moveToFirst()) {
            do{
                Achievement achievement = new Achievement();

                achievement.setType(cursor.getInt(cursor.getColumnIndex("achievement_stream")));
                achievement.setUnlockTime(cursor.getLong(cursor.getColumnIndex("achievement_date")));
                achievement.setValue(cursor.getInt(cursor.getColumnIndex("achievement_stage")));
                achievement.setProgress(cursor.getInt(cursor.getColumnIndex("achievement_count")));
                achievement.setTitle(cursor.getString(cursor.getColumnIndex("achievement_title")));
                achievement.setNextTitle(cursor.getString(cursor.getColumnIndex("achievement_next_level")));
                // countAchievements runs once per row, each time with the same stream value,
                // because every row here matched that stream.
                achievement.setLevelCount(achievementDao.countAchievements(ctx, achievement.getType()));

                achievements.add(achievement);
            }while (cursor.moveToNext());

        }
        cursor.close();
        databaseHelper.closeDatabase();

        return achievements;
    }

    /**
     * Collects a stage and date pair for each row whose achievement_uploaded_to_server is 0,
     * newest first; rows with any other flag value are skipped.
     */
    public ArrayList<PendingAchievement> getUnuploadedAchievements(Context ctx) {

        ArrayList<PendingAchievement> pendingAchievements = new ArrayList<>();

        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = databaseHelper.openDatabase();

        String selection = "achievement_uploaded_to_server = ?";
        String[] args = {String.valueOf(0)};
        Cursor cursor = db.query("user_achievements", null, selection, args, null, null, "achievement_date DESC");

        if (cursor.moveToFirst()) {
            do{
                int stage = cursor.getInt(cursor.getColumnIndex("achievement_stage"));
                long stageTime = cursor.getLong(cursor.getColumnIndex("achievement_date"));

                PendingAchievement pending = new PendingAchievement(stage, stageTime);
                pendingAchievements.add(pending);
            }while (cursor.moveToNext());
        }

        cursor.close();
        databaseHelper.closeDatabase();

        return pendingAchievements;
    }

    /**
     * Opens the database once for the whole list and passes that handle to markUploaded for each
     * entry; an empty list only opens and closes it.
     */
    public void markAchievementsUploaded(Context ctx, ArrayList<PendingAchievement> pending) {
        UserDatabaseHelper contentDatabaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        for( int i = 0; i < pending.size(); i++) {

            PendingAchievement achievement = pending.get(i);

            markUploaded(db, achievement.getStage());
        }

        contentDatabaseHelper.closeDatabase();
    }

    /**
     * Sets the upload flag to 1 by matching on achievement_stage alone, so all rows sharing that
     * stage are flagged together. Errors are logged and swallowed, so one failed update does not
     * stop the loop in markAchievementsUploaded.
     */
    private void markUploaded(SQLiteDatabase db, int stage) {

        String selection = "achievement_stage = ?";
        String[] args = {String.valueOf(stage)};

        try {
            ContentValues values = new ContentValues();
            values.put("achievement_uploaded_to_server", 1);

            db.update("user_achievements", values, selection, args);

        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Reports whether any row has this stage, across all streams.
     */
    public boolean hasAchievement(Context ctx, int stage) {

        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = databaseHelper.openDatabase();

        String selection = "achievement_stage = ?";
        String[] args = {String.valueOf(stage)};

        Cursor cursor = db.query("user_achievements", null, selection, args, null, null, null);

        // A fresh cursor sits before the first row, so moveToNext returns true exactly when the
        // query found at least one row.
        boolean hasAchievement = cursor.moveToNext();

        cursor.close();
        databaseHelper.closeDatabase();

        return hasAchievement;
    }
}
