/*
 * Plain data holder whose accessors store and return values unchanged, with no checks or derived
 * fields.
 */
package com.solvador.core.model;

/**
 * Has the same counters as PosterImageElement plus an active flag and name, code and description text.
 * It shares no base type with PosterImageElement.
 */
public class PosterTextElement {

    private int stage;
    private int level;
    private int count;
    private int rank;
    private int total;
    private boolean active;
    private long timestamp;
    private String name;
    private String code;
    private String description;

    /**
     * timestamp has only a setter, and nothing in this class reads it back.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStage() {
        return stage;
    }

    /**
     * The value is read back through getCodeValue, not through a getCode method.
     */
    public void setCode(String code) {
        this.code = code;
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

    public void setDescription(String description) {
        this.description = description;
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

    /**
     * active is false until setActive is called with true.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCodeValue() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
