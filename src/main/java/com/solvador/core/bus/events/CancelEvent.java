/*
 * Data-free marker event; receiving its type is the whole message.
 */
package com.solvador.core.bus.events;

public class CancelEvent {
    public CancelEvent() {
    }
}
