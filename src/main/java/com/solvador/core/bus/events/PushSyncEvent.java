package com.solvador.core.bus.events;

/**
 * State of a sync started by a push: its start (finished false) and its end with the result.
 */
public class PushSyncEvent {
    private boolean finished;
    private boolean success;

    public PushSyncEvent(boolean finished, boolean success) {
        this.finished = finished;
        this.success = success;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isSuccess() {
        return success;
    }
}
