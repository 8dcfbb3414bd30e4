/*
 * Empty marker event; subscribers act on its type alone.
 */
package com.solvador.core.bus.events;

public class ResetEvent {
    public ResetEvent() {
    }
}
