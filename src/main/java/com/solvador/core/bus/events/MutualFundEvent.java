package com.solvador.core.bus.events;

/**
 * Empty event; opens the fund selector.
 */
public class MutualFundEvent {
}
