package com.solvador.core.bus.events;

/**
 * Posted once a filter has refilled the directory's search results.
 */
public class SearchResultsUpdatedEvent {
    public SearchResultsUpdatedEvent() {
    }
}
