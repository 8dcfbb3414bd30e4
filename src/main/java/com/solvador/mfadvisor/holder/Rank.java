package com.solvador.mfadvisor.holder;

/**
 * Bus event: the page a summary row asks its screen to scroll to.
 */
public class Rank {
    private int rank;

    public Rank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }
}
