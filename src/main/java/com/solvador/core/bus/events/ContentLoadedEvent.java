package com.solvador.core.bus.events;

/**
 * Empty event; the marketing material sections have loaded.
 */
public class ContentLoadedEvent {
}
