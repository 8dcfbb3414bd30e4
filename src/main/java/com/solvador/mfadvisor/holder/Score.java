package com.solvador.mfadvisor.holder;

/**
 * Bus event: the risk appetite picked, 0 low, 1 medium, 2 high.
 */
public class Score {
    private int score;

    public Score(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
