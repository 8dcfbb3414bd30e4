package com.solvador.mfadvisor.holder;

/**
 * Bus event: the tenure option picked, as its tag's number (-1 when not a number).
 */
public class Index {
    private int index;

    public Index(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
