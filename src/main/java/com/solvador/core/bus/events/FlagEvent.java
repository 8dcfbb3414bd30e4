/*
 * Carries one boolean, fixed at construction and read through isEnabled.
 */
package com.solvador.core.bus.events;

public class FlagEvent {
    private boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
