/*
 * Mutable holder for a selectable list entry, with its text, selected state, a count and an index.
 * Every setSelected call also writes the text and the new state to the error log.
 */
package com.solvador.mfadvisor.plan_info.adapter;

import android.util.Log;

public class SelectableItem {
    private int index;
    private String text;
    private boolean selected;
    private int count;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        Log.e("Abe", "setSelected: text " + this.text + " selected " + this.selected);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
