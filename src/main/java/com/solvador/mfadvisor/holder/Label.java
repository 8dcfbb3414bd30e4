package com.solvador.mfadvisor.holder;

/**
 * Bus event: a page-number label for a performance page.
 */
public class Label {
    private String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
