package com.solvador.core.bus.events;

/**
 * Carries one count, fixed at construction; no setter exists.
 */
public class OtpCheckResultEvent {
    private int count;

    public OtpCheckResultEvent(int count) {
        this.count = count;
    }

    public int getCode() {
        return count;
    }
}
