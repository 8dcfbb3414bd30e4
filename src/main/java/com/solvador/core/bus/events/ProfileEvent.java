package com.solvador.core.bus.events;

/**
 * Empty event; opens the profile screen.
 */
public class ProfileEvent {
}
