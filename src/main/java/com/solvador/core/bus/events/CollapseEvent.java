/*
 * Marker event with no payload, identified only by its type.
 */
package com.solvador.core.bus.events;

public class CollapseEvent {
    public CollapseEvent() {
    }
}
