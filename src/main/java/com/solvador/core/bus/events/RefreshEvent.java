/*
 * Data-free marker event, recognised by its class alone.
 */
package com.solvador.core.bus.events;

public class RefreshEvent {
    public RefreshEvent() {
    }
}
