package com.solvador.core.bus.events;

/**
 * Counts of a content download after each file: the total and the files downloaded so far.
 */
public class FileDownloadEvent {
    private int total;
    private int downloaded;

    public FileDownloadEvent(int total, int downloaded, int failed) {
        this.total = total;
        this.downloaded = downloaded;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCount() {
        return total;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public int getDownloadedCount() {
        return downloaded;
    }
}
