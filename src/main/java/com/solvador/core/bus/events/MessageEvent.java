package com.solvador.core.bus.events;

/**
 * Carries one message string as passed, null included.
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
