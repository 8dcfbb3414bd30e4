/*
 * Holds a sync state: connected, loaded and paused flags plus the BaseRecord concerned. All four
 * are set together in the constructor and exposed only through getters.
 */
package com.solvador.core.bus.events;

import com.solvador.core.model.BaseRecord;

public class SyncStateEvent {

    private boolean connected;
    private boolean loaded;

    private BaseRecord item;

    private boolean paused;

    /**
     * The argument order is connected, loaded, item, paused; swapping two booleans still compiles.
     */
    public SyncStateEvent(boolean connected, boolean loaded, BaseRecord item, boolean paused) {
        this.connected = connected;
        this.loaded = loaded;
        this.item = item;
        this.paused = paused;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isPaused() {
        return paused;
    }

    public BaseRecord getItem() {
        return item;
    }
}
