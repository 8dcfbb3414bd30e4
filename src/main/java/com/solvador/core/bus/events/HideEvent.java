/*
 * Marker event with no data; its type is the message.
 */
package com.solvador.core.bus.events;

public class HideEvent {
    public HideEvent() {
    }
}
