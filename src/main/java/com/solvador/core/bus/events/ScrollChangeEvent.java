package com.solvador.core.bus.events;

/**
 * The scroll position of a scrolling view after it moved.
 */
public class ScrollChangeEvent {
    private int scrollX;
    private int scrollY;

    public ScrollChangeEvent(int scrollX, int scrollY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    public int getScrollY() {
        return scrollY;
    }
}
