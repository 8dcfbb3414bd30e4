package com.dalterix.solvador.model;

/**
 * Fields default to 0 or "", so a getter returns null only after a setter was given null.
 */
public class LeaderboardSummary {
    private int rank = 0;
    private String title = "";
    private String subtitle = "";
    private String value = "";
    private String status = "";
    private String note = "";

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
