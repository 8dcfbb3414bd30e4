/*
 * Empty marker event; only its type is delivered as meaning.
 */
package com.solvador.core.bus.events;

public class OpenEvent {
    public OpenEvent() {
    }
}
