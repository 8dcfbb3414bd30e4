/*
 * Groups banners as one home entry in insertion order; the constructor installs an empty list and
 * addItem appends to whichever list setItems last installed.
 */
package com.dalterix.solvador.home;

import java.util.ArrayList;

public class BannerList extends HomeItem {

    private ArrayList<BannerItem> items;

    public BannerList() {
        setItems(new ArrayList<BannerItem>());
    }

    public void addItem(BannerItem item) {
        getItems().add(item);
    }

    public ArrayList<BannerItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<BannerItem> items) {
        this.items = items;
    }
}
