package com.solvador.mfadvisor.holder;

/**
 * Bus event: the plan info tab now selected.
 */
public class Level {
    private int level;

    public Level(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
