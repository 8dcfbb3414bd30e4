/*
 * Holds a title and description string readable through two getters, with no setters or
 * constructor.
 */
package com.dalterix.solvador.rows;

public class Summary {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
