package com.solvador.core.bus.events;

/**
 * Empty event; the favorites changed.
 */
public class FavoritesUpdatedEvent {
}
