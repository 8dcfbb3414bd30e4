package com.solvador.core.bus.events;

/**
 * Holds the number of files to download, set once in the constructor.
 */
public class ContentDownloadStartedEvent {
    private int size;

    public ContentDownloadStartedEvent(int size) {
        this.size = size;
    }
}
