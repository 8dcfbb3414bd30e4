package com.solvador.mfadvisor.holder;

/**
 * Bus event: a fund or plan name looked up from the plan database.
 */
public class Text {
    private String text;

    public Text(String text) {
        this.text = text;
    }
}
