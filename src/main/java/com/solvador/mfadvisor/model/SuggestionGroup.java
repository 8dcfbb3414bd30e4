/*
 * Mutable group with a title, heading, note, summary and a list of KeyValue items, each null until
 * set. It resembles SuggestionSection but adds summary, accepts any List for its items and is not
 * Serializable.
 */
package com.solvador.mfadvisor.model;

import java.util.List;

public class SuggestionGroup {

    private String title;
    private String heading;
    private String note;
    private String summary;
    private List<KeyValue> items;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeading() {
        return heading;
    }
    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }

    public String getSummary() {
        return summary;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<KeyValue> getItems() {
        return items;
    }
    /**
     * Stores the given list itself, so later changes to it show through getItems.
     */
    public void setItems(List<KeyValue> items) {
        this.items = items;
    }
}
