package com.solvador.core.bus.events;

/**
 * Carries one count, fixed at construction; no setter exists.
 */
public class ItemCountEvent {
    private int count;

    public ItemCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
