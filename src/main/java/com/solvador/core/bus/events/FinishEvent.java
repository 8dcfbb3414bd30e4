/*
 * Marker event without fields; only its class matters to subscribers.
 */
package com.solvador.core.bus.events;

public class FinishEvent {
    public FinishEvent() {
    }
}
