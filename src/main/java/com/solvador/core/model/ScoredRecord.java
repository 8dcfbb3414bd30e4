package com.solvador.core.model;

import java.io.Serializable;

/**
 * Adds an integer score to the shared BaseRecord fields; serializable through its parent.
 */
public class ScoredRecord extends BaseRecord implements Serializable {
    private int score;

    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
}
