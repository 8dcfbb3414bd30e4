package com.solvador.core.bus.events;

/**
 * Carries a progress value as given; no range is enforced.
 */
public class ContentDownloadStoppedEvent {
    private int progress;

    public ContentDownloadStoppedEvent(int progress) {
        this.progress = progress;
    }

    public int getReason() {
        return progress;
    }
}
