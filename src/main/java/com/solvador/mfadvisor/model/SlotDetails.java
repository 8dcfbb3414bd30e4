/*
 * Mutable description of one slot: an id, name and count, several text fields, an icon name and a
 * list of label-value SlotItem entries. Slot id and count have only setters, so this class can
 * store them but never return them.
 */
package com.solvador.mfadvisor.model;

import java.util.ArrayList;
import java.util.List;

public class SlotDetails {

    private int slotId;
    private String name;
    private int count;
    private String description;
    private String summary;
    private String detail;
    private String note;
    private String iconName;
    private List<SlotItem> items;

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummary() {
        return summary;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }

    public String getIconName() {
        return iconName;
    }
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public List<SlotItem> getItems() {
        return items;
    }
    /**
     * Accepts only an ArrayList but stores it as a List. The same list object is kept, and
     * getItems returns it, or null before this is called.
     */
    public void setItems(ArrayList<SlotItem> items) {
        this.items = items;
    }

    /**
     * Static nested, so a SlotItem can be created without a SlotDetails; its label and value start
     * null.
     */
    public static class SlotItem {

        private String label;
        private String value;

        public String getLabel() {
            return label;
        }
        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }
        public void setValue(String value) {
            this.value = value;
        }
    }
}
