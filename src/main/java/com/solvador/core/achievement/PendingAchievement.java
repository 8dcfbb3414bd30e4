package com.solvador.core.achievement;

/**
 * An unlocked level not yet on the server: its stage and unlock time, sent as JSON.
 */
public class PendingAchievement {

    private int stage;
    private long stageTime;

    public PendingAchievement(int stage, long stageTime) {
        this.stage = stage;
        this.stageTime = stageTime;
    }

    public int getStage() {
        return stage;
    }
}
