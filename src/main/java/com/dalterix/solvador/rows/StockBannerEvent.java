/*
 * Carries a single text string, set in the constructor and changeable through setText.
 */
package com.dalterix.solvador.rows;

public class StockBannerEvent {
    private String text;

    public StockBannerEvent(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
