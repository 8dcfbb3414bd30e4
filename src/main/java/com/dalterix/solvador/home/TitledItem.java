/*
 * Home entry carrying a title and subtitle set in the constructor; the loader fills them from a
 * banner's title and description for type 5 rows.
 */
package com.dalterix.solvador.home;

public class TitledItem extends HomeItem {
    private String title;
    private String subtitle;

    public TitledItem(String title, String subtitle) {
        setTitle(title);
        setSubtitle(subtitle);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
