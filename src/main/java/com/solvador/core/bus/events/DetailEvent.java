package com.solvador.core.bus.events;

import com.solvador.core.model.PdfRecord;

/**
 * Holds one PdfRecord as passed, with no copy or null check.
 */
public class DetailEvent {
    private PdfRecord detail;

    public DetailEvent(PdfRecord detail) {
        this.detail = detail;
    }

    public PdfRecord getDetail() {
        return detail;
    }
}
