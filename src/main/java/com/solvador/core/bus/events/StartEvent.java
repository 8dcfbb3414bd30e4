/*
 * Marker event without payload; subscribers respond to its type.
 */
package com.solvador.core.bus.events;

public class StartEvent {
    public StartEvent() {
    }
}
