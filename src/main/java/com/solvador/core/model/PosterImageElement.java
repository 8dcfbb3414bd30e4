/*
 * Plain holder of stage, level, count, rank and total counters plus a timestamp. The accessors
 * store and return values without checks or derived values. Each field stays zero until set, and
 * the timestamp can be set but has no getter in this class.
 */
package com.solvador.core.model;

public class PosterImageElement {

    private int stage;
    private int level;
    private int count;
    private int rank;
    private int total;
    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
