package com.solvador.core.bus.events;

/**
 * Empty event; shows the favorites tab.
 */
public class FavoriteEvent {
}
