package com.solvador.core.bus.records;

import java.io.Serializable;
import java.util.ArrayList;

public class SaleItemList implements Serializable {
    private ArrayList<SaleItemRecord> items;

    /**
     * Keeps the caller's list, not a copy; a null list makes isEmpty and getSize throw.
     */
    public SaleItemList(ArrayList<SaleItemRecord> items) {
        this.items = items;
    }

    public ArrayList<SaleItemRecord> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int getSize() {
        return items.size();
    }
}
