/*
 * Marker event without fields; its type is the only signal.
 */
package com.solvador.core.bus.events;

public class ReloadEvent {
    public ReloadEvent() {}
}
