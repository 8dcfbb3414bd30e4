/*
 * Marker event carrying no fields; only its type is checked.
 */
package com.solvador.core.bus.events;

public class ClearEvent {
    public ClearEvent() {
    }
}
