/*
 * Empty marker event; its class alone tells subscribers anything.
 */
package com.solvador.core.bus.events;

public class ShowEvent {
    public ShowEvent() {}
}
