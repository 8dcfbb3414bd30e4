/*
 * Data-free marker event; its type alone is the signal.
 */
package com.solvador.core.bus.events;

public class DoneEvent {
    public DoneEvent() {
    }
}
