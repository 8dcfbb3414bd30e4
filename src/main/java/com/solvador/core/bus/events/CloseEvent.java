/*
 * Empty marker event; subscribers act on its class alone.
 */
package com.solvador.core.bus.events;

public class CloseEvent {
    public CloseEvent() {
    }
}
