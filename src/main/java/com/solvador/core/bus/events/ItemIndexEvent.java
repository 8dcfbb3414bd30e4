package com.solvador.core.bus.events;

/**
 * Carries a single unchecked index, fixed at construction.
 */
public class ItemIndexEvent {
    private int index;

    public ItemIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
