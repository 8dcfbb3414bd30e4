package com.solvador.core.bus.events;

/**
 * Carries a single unchecked index, fixed at construction.
 */
public class AchievementEvent {
    private int index;

    public AchievementEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
