package com.solvador.core.bus.events;

import com.solvador.core.model.ContactRecord;

/**
 * Holds one ContactRecord as passed, with no copy or null check.
 */
public class OrderEvent {
    private ContactRecord order;

    public OrderEvent(ContactRecord order) {
        this.order = order;
    }

    public ContactRecord getOrder() {
        return order;
    }
}
