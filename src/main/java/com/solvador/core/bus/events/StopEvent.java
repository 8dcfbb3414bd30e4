/*
 * Data-free marker event; only its type carries meaning.
 */
package com.solvador.core.bus.events;

public class StopEvent {
    public StopEvent() {
    }
}
