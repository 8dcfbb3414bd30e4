package com.solvador.core.bus.events;

/**
 * Empty event; opens the travel quotation.
 */
public class OpenQuotationEvent {
}
