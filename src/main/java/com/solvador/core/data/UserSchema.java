/*
 * Holds the SQL that builds and empties the tables of the user database for UserDatabaseHelper.
 * createAllTables creates seven tables on a fresh database. The single-table methods are public so
 * onUpgrade can add one, as it does with reportee_data. clearAllTables deletes every row from the
 * same seven tables but keeps the tables. None of the CREATE statements has IF NOT EXISTS, so
 * creating a table that already exists throws SQLiteException. Only createQuizScoreTable catches
 * that and reports it through its return value.
 */
package com.solvador.core.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class UserSchema
{
    public static void createAllTables(SQLiteDatabase database)
    {
        // Runs inside onCreate, so an exception from any of these creates aborts onCreate.
        createAchievementsTable(database);
        createFavoritesTable(database);
        createFavoritesTransactionTable(database);
        createAnnouncementHistoryTable(database);
        createNotificationsTable(database);
        // Its boolean result is ignored, so failing to create this table does not stop the
        // remaining tables.
        createQuizScoreTable(database);
        createReporteeTable(database);
    }

    public static void createAchievementsTable(SQLiteDatabase database) {

        // SQLite accepts bigint(15) and varchar(50) as type names with INTEGER and TEXT affinity
        // and does not enforce the lengths.
        String CREATE_USER_ACHIEVEMENTS_TABLE = "CREATE TABLE user_achievements ("
                +"achievement_stream INTEGER NOT NULL,"
                +"achievement_stage INTEGER DEFAULT 0,"
                +"achievement_date bigint(15) DEFAULT 0,"
                +"achievement_count INTEGER DEFAULT 0,"
                +"achievement_title varchar(50) DEFAULT NULL,"
                +"achievement_next_level varchar(50) DEFAULT NULL,"
                +"achievement_uploaded_to_server INTEGER DEFAULT 0);";
        database.execSQL(CREATE_USER_ACHIEVEMENTS_TABLE);
    }

    public static void createFavoritesTable(SQLiteDatabase database) {
        // There is no key or uniqueness here, so the same id and content_type pair can be stored
        // more than once.
        String CREATE_USER_FAVORITES_TABLE = "CREATE TABLE user_favorites (id INTEGER NOT NULL,content_type INTEGER DEFAULT NULL);";
        database.execSQL(CREATE_USER_FAVORITES_TABLE);
    }

    public static void createFavoritesTransactionTable(SQLiteDatabase database) {
        // The autoincrementing transaction_key gives each row a unique number that rises with
        // insertion order.
        String CREATE_USER_FAVORITES_TRANSACTION_TABLE = "CREATE TABLE user_favorites_transaction (transaction_key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER NOT NULL,content_type INTEGER DEFAULT NULL,favorites_operation INTEGER DEFAULT NULL);";
        database.execSQL(CREATE_USER_FAVORITES_TRANSACTION_TABLE);
    }

    public static void createAnnouncementHistoryTable(SQLiteDatabase database)
    {
        String CREATE_USER_ANNOUNCEMENT_HISTORY_TABLE = "CREATE TABLE user_announcement_history ("
                +"id INTEGER DEFAULT 0,"
                +"last_shown INTEGER DEFAULT 0);";
        database.execSQL(CREATE_USER_ANNOUNCEMENT_HISTORY_TABLE);
    }

    public static void createNotificationsTable(SQLiteDatabase database) {
        String CREATE_USER_NOTIFICATIONS_TABLE = "CREATE TABLE user_notifications ("
                +"notification_title varchar(50) DEFAULT NULL,"
                +"notification_info varchar(150) DEFAULT NULL,"
                +"notification_time INTEGER DEFAULT 0);";
        database.execSQL(CREATE_USER_NOTIFICATIONS_TABLE);
    }

    // Returns false when the table could not be created.
    public static boolean createQuizScoreTable(SQLiteDatabase database) {
        try
        {
            String CREATE_USER_QUIZ_SCORE_TABLE="CREATE TABLE user_quiz_score ("
                    +"quiz_id INTEGER NOT NULL,"
                    +"quiz_score INTEGER DEFAULT 0,"
                    +"quiz_total INTEGER DEFAULT 0,"
                    +"quiz_question_attempted INTEGER DEFAULT 0,"
                    +"quiz_duration varchar(50) DEFAULT NA,"
                    +"quiz_time REAL DEFAULT 0,"
                    +"quiz_results varchar(500) DEFAULT NULL,"
                    +"quiz_syncd INTEGER DEFAULT 0);";

            database.execSQL(CREATE_USER_QUIZ_SCORE_TABLE);
            return true;
        } catch (SQLiteException sqliteEx)
        {
            // The caller learns of the failure only from this false result, since the exception is
            // not rethrown.
            return false;
        }
    }

    public static void createReporteeTable(SQLiteDatabase db) {
        // emp_code is the primary key, so a plain insert of a second row with the same code is
        // rejected.
        String CREATE_REPORTEE_DATA_TABLE="CREATE TABLE reportee_data (emp_code TEXT PRIMARY KEY,name TEXT,api_user_name TEXT,api_branchsign TEXT,api_reference TEXT);";
        db.execSQL(CREATE_REPORTEE_DATA_TABLE);
    }

    public static void clearAllTables(SQLiteDatabase database) {
        // A null where clause deletes every row in the table.
        database.delete("user_achievements",null,null);
        database.delete("user_favorites",null,null);
        database.delete("user_favorites_transaction",null,null);
        database.delete("user_announcement_history",null,null);
        database.delete("user_notifications",null,null);
        database.delete("user_quiz_score",null,null);
        database.delete("reportee_data",null,null);
    }

}
