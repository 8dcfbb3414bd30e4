package com.solvador.mfadvisor.holder;

/**
 * Bus event: the grid position a number was picked at.
 */
public class Value {
    private int value;

    public Value(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
