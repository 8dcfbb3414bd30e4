package com.solvador.core.bus.events;

/**
 * Empty event; shows the all funds tab.
 */
public class AllFundsEvent {
}
