/*
 * Models one home-screen banner and loads banners from the mapping_user_home_banner table of the
 * readable database from ContentDatabaseHelper. Both static loaders filter on the user type id
 * read from UserPrefs. loadBanner also matches item_id and fills a single BannerItem from the
 * first row. loadBanners matches item_type and wraps every row in a BannerList. Each loader closes
 * its cursor before returning and never returns null, so callers get an object with null or zero
 * fields when nothing matches.
 */
package com.dalterix.solvador.home;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.prefs.UserPrefs;

public class BannerItem extends HomeItem {

    /**
     * Set only by loadBanner, from its itemType argument; banners built by loadBanners keep 0.
     */
    private int id;

    private String title;

    private String description;

    private String caroselType;

    private String actionTarget;

    private String actionText;

    /**
     * Read with getInt, so the extra_data column is taken as an integer.
     */
    private int extraData;

    private String imageUrl;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtraData(int extraData) {
        this.extraData = extraData;
    }

    public String getCaroselType() {
        return caroselType;
    }

    public void setCaroselType(String caroselType) {
        this.caroselType = caroselType;
    }

    public String getActionTarget() {
        return actionTarget;
    }

    public void setActionTarget(String actionTarget) {
        this.actionTarget = actionTarget;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public int getExtraData() {
        return extraData;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Looks up the banner for the current user type and itemId, where itemId is used only in the
     * WHERE clause. With several matching rows only the first is used. With none, the returned
     * item keeps null strings and 0 for id and extraData.
     */
    public static BannerItem loadBanner(Context context, int itemType, int itemId) {
        BannerItem item = new BannerItem();

        SQLiteDatabase db = ContentDatabaseHelper.getInstance(context).getReadableDatabase();

        Cursor cursor = db.query("mapping_user_home_banner", new String[]{
                        "title",
                        "description",
                        "carosel_type",
                        "action_target",
                        "action_text",
                        "extra_data",
                        "image_url"
                },
                "user_type_id=? AND item_id=?",
                new String[]{String.valueOf(UserPrefs.getUserTypeId(context)), String.valueOf(itemId)}, null, null, null);

        // A null cursor or an empty result skips filling, so the freshly created item is returned
        // untouched.
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                // The id takes itemType, e.g. 4 when HomeItemLoader loads a type 4 row.
                item.setId(itemType);
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                item.setCaroselType(cursor.getString(cursor.getColumnIndex("carosel_type")));
                item.setActionTarget(cursor.getString(cursor.getColumnIndex("action_target")));
                item.setActionText(cursor.getString(cursor.getColumnIndex("action_text")));
                item.setExtraData(cursor.getInt(cursor.getColumnIndex("extra_data")));
                item.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
            }
            cursor.close();
        }

        return item;

    }
    /**
     * Collects every banner whose item_type equals itemType for the current user type, in whatever
     * order the query returns them, since no ordering is requested. An empty result gives an empty
     * BannerList, not null.
     */
    public static BannerList loadBanners(Context context, int itemType) {
        BannerList list = new BannerList();

        SQLiteDatabase db = ContentDatabaseHelper.getInstance(context).getReadableDatabase();

        Cursor cursor = db.query("mapping_user_home_banner", new String[]{
                        "title",
                        "description",
                        "carosel_type",
                        "action_target",
                        "action_text",
                        "extra_data",
                        "image_url"
                },
                "user_type_id=? AND item_type=?",
                new String[]{String.valueOf(UserPrefs.getUserTypeId(context)), String.valueOf(itemType)}, null, null, null);

        if (null != cursor) {
            if (cursor.moveToFirst()) {
                // Reads the current row before advancing, so the row reached by moveToFirst is
                // included, and the loop ends when moveToNext reports no further row.
                while (true) {
                    // No id is set here, so list entries keep id 0.
                    BannerItem item = new BannerItem();
                    item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    item.setCaroselType(cursor.getString(cursor.getColumnIndex("carosel_type")));
                    item.setActionTarget(cursor.getString(cursor.getColumnIndex("action_target")));
                    item.setExtraData(cursor.getInt(cursor.getColumnIndex("extra_data")));
                    item.setActionText(cursor.getString(cursor.getColumnIndex("action_text")));
                    item.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));

                    list.addItem(item);

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            cursor.close();
        }

        return list;
    }

}
