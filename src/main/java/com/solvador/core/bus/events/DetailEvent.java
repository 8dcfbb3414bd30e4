package com.solvador.core.bus.events;

import com.solvador.core.model.TypedRecord;

/**
 * Holds one TypedRecord as passed, with no copy or null check.
 */
public class DetailEvent {
    private TypedRecord detail;

    public DetailEvent(TypedRecord detail) {
        this.detail = detail;
    }

    public TypedRecord getDetail() {
        return detail;
    }
}
