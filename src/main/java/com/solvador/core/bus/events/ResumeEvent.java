/*
 * Marker event carrying nothing; only its class is checked.
 */
package com.solvador.core.bus.events;

public class ResumeEvent {
    public ResumeEvent() {
    }
}
