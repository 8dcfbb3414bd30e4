package com.solvador.core.bus.events;

import com.solvador.core.model.VideoRecord;

/**
 * Holds one VideoRecord as passed, with no copy or null check.
 */
public class OrderEvent {
    private VideoRecord order;

    public OrderEvent(VideoRecord order) {
        this.order = order;
    }

    public VideoRecord getOrder() {
        return order;
    }
}
