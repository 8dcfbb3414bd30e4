package com.solvador.core.bus.events;

/**
 * Empty event; opens the fund performance.
 */
public class FundPerformanceEvent {
}
