package com.solvador.core.bus.events;

import com.solvador.core.bus.records.DownloadList;

/**
 * Holds the DownloadList reference itself, so later list changes show through.
 */
public class RecordListEvent {
    private DownloadList records;

    public RecordListEvent(DownloadList records) {
        this.records = records;
    }

    public DownloadList getRecords() {
        return records;
    }
}
