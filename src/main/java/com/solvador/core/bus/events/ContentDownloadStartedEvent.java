package com.solvador.core.bus.events;

/**
 * Holds one score value, set once in the constructor.
 */
public class ContentDownloadStartedEvent {
    private int score;

    public ContentDownloadStartedEvent(int score) {
        this.score = score;
    }
}
