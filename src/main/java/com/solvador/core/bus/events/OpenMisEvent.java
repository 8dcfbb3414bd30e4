package com.solvador.core.bus.events;

/**
 * Empty event; opens the MIS dashboard.
 */
public class OpenMisEvent {
}
