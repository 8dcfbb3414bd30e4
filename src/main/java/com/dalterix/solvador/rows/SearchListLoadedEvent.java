/*
 * Field-less class; an instance carries meaning only through its type.
 */
package com.dalterix.solvador.rows;

public class SearchListLoadedEvent {

}
