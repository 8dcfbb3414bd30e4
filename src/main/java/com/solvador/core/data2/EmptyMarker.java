/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.solvador.core.data2;

public class EmptyMarker {
}
