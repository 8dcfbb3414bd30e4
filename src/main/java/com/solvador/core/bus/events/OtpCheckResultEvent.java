package com.solvador.core.bus.events;

/**
 * Carries the result code of one OTP check, fixed at construction; no setter exists.
 */
public class OtpCheckResultEvent {
    private int code;

    public OtpCheckResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
