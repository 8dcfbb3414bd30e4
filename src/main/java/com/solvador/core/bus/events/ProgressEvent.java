package com.solvador.core.bus.events;

/**
 * Carries a progress value as given; no range is enforced.
 */
public class ProgressEvent {
    private int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
