package com.solvador.core.model;

import java.io.Serializable;

/**
 * Adds an integer display type to the shared BaseRecord fields; serializable through its parent.
 */
public class DirectoryRecord extends BaseRecord implements Serializable {
    private int displayType;

    public int getDisplayType() { return displayType; }
    public void setDisplayType(int displayType) { this.displayType = displayType; }
}
