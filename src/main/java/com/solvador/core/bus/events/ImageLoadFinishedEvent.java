package com.solvador.core.bus.events;

/**
 * Empty event; a picked photo finished loading.
 */
public class ImageLoadFinishedEvent {
}
