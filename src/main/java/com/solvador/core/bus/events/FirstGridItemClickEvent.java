package com.solvador.core.bus.events;

/**
 * Empty event; the first service grid tile was tapped.
 */
public class FirstGridItemClickEvent {
}
