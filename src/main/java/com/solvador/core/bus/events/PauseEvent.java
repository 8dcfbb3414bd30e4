/*
 * Marker event with no payload; subscribers react to its type.
 */
package com.solvador.core.bus.events;

public class PauseEvent {
    public PauseEvent() {
    }
}
