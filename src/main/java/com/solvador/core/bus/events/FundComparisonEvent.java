package com.solvador.core.bus.events;

/**
 * Empty event; opens the fund comparison.
 */
public class FundComparisonEvent {
}
