package com.solvador.mfadvisor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable titled section with a heading, a note and key-value items. KeyValue must be
 * Serializable too for a section with items to serialize.
 */
public class SuggestionSection implements Serializable {

    private String title;
    private String heading;
    private String note;
    private ArrayList<KeyValue> items;

    /**
     * Values pass through the setters. The items list is kept by reference.
     */
    public SuggestionSection(String title, String heading, String note, ArrayList<KeyValue> items) {
        setTitle(title);
        setHeading(heading);
        setNote(note);
        setItems(items);
    }

    public String getTitle() {
        return title;
    }

    public String getHeading() {
        return heading;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<KeyValue> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setItems(ArrayList<KeyValue> items) {
        this.items = items;
    }
}
