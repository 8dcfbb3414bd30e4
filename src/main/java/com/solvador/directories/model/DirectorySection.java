/*
 * Immutable data for one strip in DirectoryStripAdapter: an id, a title, an optional description
 * shown only when not blank, and the records shown in the strip's grid.
 */
package com.solvador.directories.model;

import com.solvador.core.model.BaseRecord;

import java.util.ArrayList;

public class DirectorySection {

    /**
     * Key under which DirectoryStripAdapter keeps this section's grid adapter, so it needs to be
     * unique among sections.
     */
    private long id;
    private String title;
    private String description;
    private ArrayList<BaseRecord> items;

    public DirectorySection(long id, String title, String description, ArrayList<BaseRecord> items) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.items = items;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<BaseRecord> getItems() {
        return items;
    }
}
