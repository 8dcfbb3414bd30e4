/*
 * Empty marker event; subscribers respond to its type only.
 */
package com.solvador.core.bus.events;

public class ExpandEvent {
    public ExpandEvent() {
    }
}
