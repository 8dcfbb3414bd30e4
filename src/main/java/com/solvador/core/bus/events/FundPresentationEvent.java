package com.solvador.core.bus.events;

/**
 * Empty event; opens the fund presentation.
 */
public class FundPresentationEvent {
}
