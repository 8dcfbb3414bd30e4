package com.solvador.core.bus.events;

/**
 * Posted sticky when the session ends, so a screen that starts later still shows the logged-out
 * dialog.
 */
public class LoggedOutEvent {
    public LoggedOutEvent() {}
}
