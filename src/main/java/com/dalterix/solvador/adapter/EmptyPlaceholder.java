/*
 * Declares an empty class with no fields or methods.
 */
package com.dalterix.solvador.adapter;

public class EmptyPlaceholder {
}
