package com.solvador.core.bus;

import org.greenrobot.eventbus.c_2;

public class EventBusProvider {

    private static c_2 bus;

    public static c_2 getBus() {
        if (bus == null) {
            new EventBusProvider();
        }
        return bus;
    }

    private EventBusProvider() {
        // Runs only through getBus; the object itself is discarded, keeping just the static bus.
        bus = c_2.b().a(false).b(false).a();
    }
}
