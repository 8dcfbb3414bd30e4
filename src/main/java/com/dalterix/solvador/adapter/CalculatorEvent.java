package com.dalterix.solvador.adapter;

/**
 * Empty class with no fields or methods; posting it opens the premium calculator.
 */
public class CalculatorEvent {
}
