package com.solvador.core.bus.events;

import com.solvador.core.bus.records.SaleItemList;

/**
 * Holds the SaleItemList reference itself, so later list changes show through.
 */
public class RecordListEvent {
    private SaleItemList records;

    public RecordListEvent(SaleItemList records) {
        this.records = records;
    }

    public SaleItemList getRecords() {
        return records;
    }
}
