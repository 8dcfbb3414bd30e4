/*
 * Builds one shared EventBus on the first getBus call. The bus neither logs nor posts a
 * NoSubscriberEvent when an event has no subscriber.
 */
package com.solvador.core.bus;

import org.greenrobot.eventbus.EventBus;

public class EventBusProvider {

    private static EventBus bus;

    public static EventBus getBus() {
        if (bus == null) {
            new EventBusProvider();
        }
        return bus;
    }

    private EventBusProvider() {
        bus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
    }
}
