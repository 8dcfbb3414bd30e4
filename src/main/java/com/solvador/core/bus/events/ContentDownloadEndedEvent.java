/*
 * Final counts of a content download: total files, files downloaded and files failed, each of
 * which can still be changed after construction.
 */
package com.solvador.core.bus.events;

public class ContentDownloadEndedEvent {

    private int failed;
    private int total;
    private int downloaded;

    /**
     * The order is total, downloaded, failed; all three are int, so swapped arguments compile
     * without error.
     */
    public ContentDownloadEndedEvent(int total, int downloaded, int failed) {
        this.setTotal(total);
        this.setDownloaded(downloaded);
        this.setFailedCount(failed);
    }

    public int getFailedCount() {
        return failed;
    }

    public void setFailedCount(int failed) {
        this.failed = failed;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }
}
