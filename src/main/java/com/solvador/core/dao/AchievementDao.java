/*
 * Reads achievement tiers from two content-database tables, chosen by type 1
 * (meta_mm_achievements) or type 2 (meta_fs_achievements). It either counts their rows or loads
 * each row's level, item count and title into an AchievementLevels. Every method opens the shared
 * helper's database and closes it before returning, with the cursor closed first.
 */
package com.solvador.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.achievement.AchievementLevels;
import com.solvador.core.data.ContentDatabaseHelper;

public class AchievementDao {

    public int countAchievements(Context context, int achievementType) {
        int achievements = 0;
        ContentDatabaseHelper dh = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dh.openDatabase();
        String table;

        // Only types 1 and 2 map to a table; any other type, such as 3, closes the database and
        // returns 0.
        if (achievementType == 1)
            table = "meta_mm_achievements";
        else if (achievementType == 2)
            table = "meta_fs_achievements";
        else {
            dh.closeDatabase();
            return 0;
        }

        // The table name is always one of the two fixed names chosen above.
        String countQuery = "SELECT COUNT(*) FROM " + table + ";";

        Cursor cursor = db.rawQuery(countQuery, null);

        // An empty result leaves moveToFirst false, and the count stays 0.
        if (cursor.moveToFirst())
            achievements = cursor.getInt(0);

        cursor.close();
        dh.closeDatabase();

        return achievements;
    }

    public AchievementLevels getMmAchievements(Context context) {
        AchievementLevels achievementLevels = new AchievementLevels();

        ContentDatabaseHelper dh = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dh.openDatabase();

        // Reads all columns in the table's default order, so levels are added in row order.
        Cursor cursor = db.query("meta_mm_achievements", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                // The row must have level, mm_item_count and mm_achievement columns;
                // getColumnIndex gives -1 for a missing one.
                achievementLevels.addLevel(cursor.getInt(cursor.getColumnIndex("level"))
                        , cursor.getInt(cursor.getColumnIndex("mm_item_count"))
                        , cursor.getString(cursor.getColumnIndex("mm_achievement")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        // Runs after the cursor is closed, releasing the helper's open database.
        dh.closeDatabase();

        return achievementLevels;
    }

    public AchievementLevels getFsAchievements(Context context) {
        AchievementLevels achievementLevels = new AchievementLevels();

        ContentDatabaseHelper dh = ContentDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dh.openDatabase();

        Cursor cursor = db.query("meta_fs_achievements", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                // Same shape as the mm loader, but the count and title come from the fs_ columns.
                achievementLevels.addLevel(cursor.getInt(cursor.getColumnIndex("level"))
                        , cursor.getInt(cursor.getColumnIndex("fs_item_count"))
                        , cursor.getString(cursor.getColumnIndex("fs_achievement")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        dh.closeDatabase();

        return achievementLevels;
    }
}
