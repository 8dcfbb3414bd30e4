/*
 * Builds the ordered list of home entries for the current user type. It reads item_type and
 * item_id rows from mapping_user_home_page sorted by sequence, turns each recognised type into a
 * HomeItem and skips any other type. Banner-backed types call into BannerItem, which runs its own
 * queries on the same database while this cursor is still open. Finally a HeaderItem is placed
 * first for every user type except 3.
 */
package com.dalterix.solvador.home;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvador.core.data.ContentDatabaseHelper;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.covermore.R;

import java.util.ArrayList;

public class HomeItemLoader {

    public static ArrayList<HomeItem> loadHomeItems(Context context) {
        ArrayList<HomeItem> items = new ArrayList<>();

        // Read once and used both for the query filter and for the final header check.
        int userTypeId = UserPrefs.getUserTypeId(context);
        SQLiteDatabase db = ContentDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query("mapping_user_home_page", new String[]{
                "item_type",
                "item_id",
        }, "user_type_id=?",
                new String[]{String.valueOf(userTypeId)}, null, null, "sequence ASC");

        if (null != cursor) {
            if (cursor.moveToFirst()) {
                while (true) {
                    int itemType = cursor.getInt(cursor.getColumnIndex("item_type"));
                    int itemId = cursor.getInt(cursor.getColumnIndex("item_id"));

                    if (itemType == 1) {
                        // Type 1 ignores item_id and loads all banners whose item_type is 1 as one
                        // BannerList.
                        items.add(BannerItem.loadBanners(context, 1));
                    } else if (itemType == 5) {
                        BannerItem item = BannerItem.loadBanner(context, itemType, itemId);
                        // Type 5 keeps only the banner's title and description; an unmatched
                        // banner gives a TitledItem with both null.
                        items.add(new TitledItem(item.getTitle(), item.getDescription()));
                    } else if (itemType == 3) {
                        // Type 3 builds a fixed seven-entry grid of drawables and labels that does
                        // not depend on item_id.
                        ServiceGrid grid = new ServiceGrid();
                        grid.addEntry(R.drawable.ic_home_marketing_material, "Marketing Material");
                        grid.addEntry(R.drawable.ic_home_our_usps, "Our USPs");
                        grid.addEntry(R.drawable.ic_home_testimonials, "Testimonials");
                        grid.addEntry(R.drawable.ic_home_appreciation, "Appreciation");
                        grid.addEntry(R.drawable.ic_home_greetings, "Greetings");
                        grid.addEntry(R.drawable.ic_home_claim_assitance_cases, "Claims Assistance Cases");
                        grid.addEntry(R.drawable.document_download_center, "Document Download Center");
                        items.add(grid);
                    } else if (itemType == 2) {
                        items.add(new DividerItem());
                    } else if (itemType == 4) {
                        items.add(BannerItem.loadBanner(context, itemType, itemId));
                    }

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }

            cursor.close();
        }

        // Inserting at index 0 after the loop puts the header ahead of every database entry.
        if (userTypeId != 3) {
            items.add(0, new HeaderItem());
        }

        return items;
    }
}
