/*
 * Carries one BaseRecord, fixed at construction and read through getItem.
 */
package com.solvador.core.bus.events;

import com.solvador.core.model.BaseRecord;

public class ItemEvent {
    private BaseRecord item;

    public ItemEvent(BaseRecord item) {
        this.item = item;
    }

    public BaseRecord getItem() {
        return item;
    }
}
