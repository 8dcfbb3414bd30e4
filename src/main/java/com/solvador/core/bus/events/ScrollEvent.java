/*
 * Marker event with no data, identified by its type only.
 */
package com.solvador.core.bus.events;

public class ScrollEvent {
    public ScrollEvent() {
    }
}
