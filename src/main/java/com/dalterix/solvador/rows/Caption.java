package com.dalterix.solvador.rows;

/**
 * Mutable holder for a single caption text. Null is accepted.
 */
public class Caption {
    private String text;

    public Caption(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
