package com.solvador.core.bus.events;

/**
 * Carries one message string as passed, null included.
 */
public class LocationSelectedEvent {
    private String message;

    public LocationSelectedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
