package com.solvador.core.bus.events;

/**
 * Empty event; Back was pressed on the marketing tab.
 */
public class BackPressEvent {
}
