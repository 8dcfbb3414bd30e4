/*
 * Serializable value holding an id, an index and a span; only the id and index can be read back.
 */
package com.solvador.directories.model;

import java.io.Serializable;

public class ContentKey implements Serializable {

    private int index;
    private int span;
    private long id;

    public ContentKey(long id,int index, int span) {
        this.id = id;
        this.index = index;
        this.span = span;
    }

    public int getIndex() {
        return index;
    }
    public long getId() { return id; }
}
