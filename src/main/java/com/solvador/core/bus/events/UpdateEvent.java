/*
 * Marker event with no fields; subscribers act on its type.
 */
package com.solvador.core.bus.events;

public class UpdateEvent {
    public UpdateEvent() {}
}
