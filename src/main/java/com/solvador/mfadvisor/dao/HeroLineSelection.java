/*
 * Looks up the hero line text and image for a duration and a risk level in
 * lookup_image_heroline_selection and returns them in a small holder object.
 */
package com.solvador.mfadvisor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class HeroLineSelection {
    private String heroLine;
    private String image;

    public String getHeroLine() {
        return heroLine;
    }

    public void setHeroLine(String heroLine) {
        this.heroLine = heroLine;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public static HeroLineSelection findByDurationAndRisk(SQLiteDatabase database,int duration,String risk){
        String[] select = {"hero_line","image"};
        // Matches rows whose duration_upto is at least duration and whose risk equals risk, so
        // duration 7 can match rows with upto 10 or 20; with no ORDER BY the first such row SQLite
        // yields wins.
        Cursor cursor = database.query("lookup_image_heroline_selection",select,"? <= duration_upto AND ? = risk",new String[]{
                String.valueOf(duration), risk
        },null,null,null);
        // Created before the query so the result is never null; with no match both fields stay
        // null.
        HeroLineSelection selection = new HeroLineSelection();
        if (cursor != null && cursor.moveToFirst()){
            selection.setHeroLine(cursor.getString(0));
            selection.setImage(cursor.getString(1));
        }
        if (cursor != null) {
            cursor.close();
        }
        return selection;
    }
}
