/*
 * Empty class with no fields or methods, so an instance holds no data.
 */
package com.dalterix.solvador.adapter;

public class NewsEvent {
}
