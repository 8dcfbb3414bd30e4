package com.solvador.core.bus.events;

public class RangeEvent {

    private int count;
    private int start;
    private int end;

    /**
     * Parameters run start, end, count, not field order; nothing checks that start precedes end.
     */
    public RangeEvent(int start, int end, int count) {
        this.setStart(start);
        this.setEnd(end);
        this.setCount(count);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
