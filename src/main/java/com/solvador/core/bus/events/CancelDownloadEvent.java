package com.solvador.core.bus.events;

/**
 * Empty event; asks the running content download to stop.
 */
public class CancelDownloadEvent {
    public CancelDownloadEvent() {}
}
