package com.solvador.core.bus.events;

/**
 * Empty event; the daily sync job has finished.
 */
public class DailySyncCompletedEvent {
    public DailySyncCompletedEvent() {}
}
