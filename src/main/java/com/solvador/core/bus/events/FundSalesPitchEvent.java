package com.solvador.core.bus.events;

/**
 * Empty event; opens the fund sales pitch.
 */
public class FundSalesPitchEvent {
}
