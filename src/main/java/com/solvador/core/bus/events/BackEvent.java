/*
 * Marker event with no data; subscribers react to its type alone.
 */
package com.solvador.core.bus.events;

public class BackEvent {
    public BackEvent() {}
}
