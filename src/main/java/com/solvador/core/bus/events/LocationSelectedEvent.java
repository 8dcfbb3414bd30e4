package com.solvador.core.bus.events;

/**
 * Carries the picked location string as passed, null included.
 */
public class LocationSelectedEvent {
    private String location;

    public LocationSelectedEvent(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
