package com.solvador.core.bus.events;

/**
 * Empty event; opens the notifications screen.
 */
public class NotificationEvent {
}
