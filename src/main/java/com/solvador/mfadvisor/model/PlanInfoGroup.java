/*
 * Pairs a title with a list of SelectableItem entries. setItems stores the given list itself, so
 * later changes to that list show through getItems.
 */
package com.solvador.mfadvisor.model;

import com.solvador.mfadvisor.plan_info.adapter.SelectableItem;

import java.util.List;

public class PlanInfoGroup {

    private String title;
    private List<SelectableItem> items;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public List<SelectableItem> getItems() {
        return items;
    }
    public void setItems(List<SelectableItem> items) {
        this.items = items;
    }
}
