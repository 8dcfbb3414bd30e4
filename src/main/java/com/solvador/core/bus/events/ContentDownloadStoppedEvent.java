package com.solvador.core.bus.events;

/**
 * Carries the reason the content download stopped, as given; no range is enforced.
 */
public class ContentDownloadStoppedEvent {
    private int reason;

    public ContentDownloadStoppedEvent(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
