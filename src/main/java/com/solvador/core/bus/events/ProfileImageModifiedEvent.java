package com.solvador.core.bus.events;

/**
 * Empty event; the profile photo changed.
 */
public class ProfileImageModifiedEvent {
}
