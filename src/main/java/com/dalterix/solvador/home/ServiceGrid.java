/*
 * Home entry holding an ordered list of icon and label pairs; addEntry wraps each pair in a
 * ServiceEntry and appends it to the list.
 */
package com.dalterix.solvador.home;

import java.util.ArrayList;

public class ServiceGrid extends HomeItem {

    private ArrayList<ServiceEntry> entries;

    public ServiceGrid() {
        setEntries(new ArrayList<ServiceEntry>());
    }

    public void addEntry(int icon, String title) {
        // Adds nothing when the list has been replaced with null through setEntries.
        if (null != getEntries()) {
            ServiceEntry item = new ServiceEntry(icon, title);
            getEntries().add(item);
        }
    }

    public ArrayList<ServiceEntry> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<ServiceEntry> entries) {
        this.entries = entries;
    }

    /**
     * One grid cell: a drawable resource id and its label text.
     */
    public static class ServiceEntry {
        private int iconRes;
        private String label;

        public ServiceEntry(int iconRes, String label) {
            setIconRes(iconRes);
            setLabel(label);
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
