package com.solvador.core.bus.events;

/**
 * Outcome of a database sync. A failed sync whose databases were restored counts as failed; one
 * that could not restore them is neither successful nor failed, and the app restarts.
 */
public class DatabaseDownloadCompleteEvent {
    private boolean success;
    private boolean restored;
    private boolean poorConnection;

    public DatabaseDownloadCompleteEvent(boolean success, boolean restored, boolean poorConnection) {
        this.success = success;
        this.restored = restored;
        this.poorConnection = poorConnection;
    }

    public boolean isSuccessful() {
        return success;
    }

    public boolean isStarted() {
        return success;
    }

    public boolean isFailed() {
        return !success && restored;
    }

    public boolean isPoorConnection() {
        return poorConnection;
    }
}
