/*
 * Wraps a list of DownloadItem as a Serializable. The list is kept by reference, so isEmpty and
 * getSize reflect later changes to it.
 */
package com.solvador.core.bus.records;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadList implements Serializable {
    private ArrayList<DownloadItem> items;

    public DownloadList(ArrayList<DownloadItem> items) {
        this.items = items;
    }

    public ArrayList<DownloadItem> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int getSize() {
        return items.size();
    }
}
