/*
 * Data-free marker event; receiving its type is the message.
 */
package com.solvador.core.bus.events;

public class RetryEvent {
    public RetryEvent() {
    }
}
