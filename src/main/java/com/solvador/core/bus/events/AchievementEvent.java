package com.solvador.core.bus.events;

/**
 * Carries a single unchecked achievement type, fixed at construction.
 */
public class AchievementEvent {
    private int type;

    public AchievementEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
