/*
 * Records pending favorite changes in the user_favorites_transaction table. setFavorite toggles:
 * it looks for a row with the same content id and type, deletes it if found, and otherwise inserts
 * one with an operation code, so calling it twice with one reference leaves no row. Each step
 * opens and closes the shared user database on its own.
 */
package com.solvador.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;
import com.solvador.core.data.UserDatabaseHelper;
import com.solvador.core.model.ContentReference;
import com.solvador.core.display.Tracker;

public class FavoriteTransactions {

    /**
     * The lookup and the write run as separate open-close steps, not in one transaction. For
     * example, with no row present, isAdding true inserts code 101; a second call then finds that
     * row and removes it, whatever isAdding is.
     */
    public void setFavorite(Context ctx, ContentReference contentReference, boolean isAdding) {

        boolean exists = isFavorite(ctx, contentReference.getContentId(), contentReference.getContentTypeId());

        if (!exists) {
            addFavoriteTransaction(ctx, contentReference, isAdding);
        } else {
            removeFavorite(ctx, contentReference);
        }

    }

    /**
     * Add a favorite transaction.
     */
    private void addFavoriteTransaction(Context ctx, ContentReference contentReference, boolean isAdding) {

        /* Operation code: 101 when adding, 105 otherwise */
        int favoriteOperation = (isAdding) ? 101 : 105;

        UserDatabaseHelper contentDatabaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = contentDatabaseHelper.openDatabase();

        try {
            /* Insert the new row, returning the primary key value of the new row*/
            ContentValues values = new ContentValues();
            values.put("id", contentReference.getContentId());
            values.put("content_type", contentReference.getContentTypeId());
            values.put("favorites_operation", favoriteOperation);
            db.insert("user_favorites_transaction", null, values);

            Tracker.trackScreen("Favorite_Access", "Added Favorite Transaction. Is adding = " + isAdding);

        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Tracker.trackScreen("Favorite_Access", ex.getLocalizedMessage());
        } finally {
            contentDatabaseHelper.closeDatabase();
        }
    }

    /**
     * Checks the transaction table, not user_favorites, so true means a pending change exists for
     * this id and type.
     */
    private boolean isFavorite(Context ctx, Long contentId, int contentTypeId) {
        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = databaseHelper.openDatabase();

        String selection = "id = ? AND content_type = ?";
        String[] args = {String.valueOf(contentId), String.valueOf(contentTypeId)};

        Cursor cursor = db.query("user_favorites_transaction", null,
                selection, args, null, null, null);

        // moveToFirst is true only when at least one matching row came back.
        boolean found = cursor.moveToFirst();

        cursor.close();
        databaseHelper.closeDatabase();

        return found;
    }

    /**
     * Deletes every transaction row with this id and type. It is public, so callers can also drop
     * a pending change directly without the toggle.
     */
    public void removeFavorite(Context ctx, ContentReference contentReference) {

        UserDatabaseHelper databaseHelper = UserDatabaseHelper.getInstance(ctx);
        SQLiteDatabase db = databaseHelper.openDatabase();

    /* Execute SQL statement */
        String selection = "id = ? AND content_type = ?";
        String[] args = {String.valueOf(contentReference.getContentId()), String.valueOf(contentReference.getContentTypeId())};
        db.delete("user_favorites_transaction", selection, args);

        databaseHelper.closeDatabase();
    }
}
