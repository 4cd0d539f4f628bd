package com.valvafen.utils;

/**
 * A span of time in milliseconds, from begin to end.
 */
public class TimeRange {

    private long begin;
    private long end;

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
