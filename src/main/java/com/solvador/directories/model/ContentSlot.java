/*
 * Pairs a record with a position; only the record can be read back.
 */
package com.solvador.directories.model;

import com.solvador.core.model.BaseRecord;

public class ContentSlot {

    private BaseRecord item;
    private int position;

    public ContentSlot(BaseRecord item, int position) {
        this.item = item;
        this.position = position;
    }

    public BaseRecord getItem() {return item; }
}
