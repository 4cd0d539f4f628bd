/*
 * Drives a repeating tick. start launches a PollTask that reads this object's package-private
 * stopped, interval and count fields, so setInterval changes the next sleep and stop ends the
 * loop.
 */
package com.valvafen.utils;

public class IntervalPoller {

    boolean stopped = true;

    int count = 0;

    long interval = 1000;

    public void start(TickCallback listener) {
        System.out.println("interval is "+interval);
        stopped = false;
        new PollTask(this, listener).execute();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long stop() {
        stopped = true;
        try {
            return this.count;
        } finally {
            this.count = 0;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public interface TickCallback {

        public void onTick(long count);

    }
}
