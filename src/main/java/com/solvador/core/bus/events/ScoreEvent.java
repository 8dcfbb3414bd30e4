package com.solvador.core.bus.events;

/**
 * Holds one score value, set once in the constructor.
 */
public class ScoreEvent {
    private int score;

    public ScoreEvent(int score) {
        this.score = score;
    }
}
