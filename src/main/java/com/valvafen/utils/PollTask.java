/*
 * Background loop behind IntervalPoller: while not stopped, it publishes progress and then sleeps
 * for the poller's current interval. Each progress update reaches the listener on the UI thread.
 */
package com.valvafen.utils;

import android.os.AsyncTask;

class PollTask extends AsyncTask<Void, Void, Void> {

    final IntervalPoller poller;

    final IntervalPoller.TickCallback listener;

    PollTask(IntervalPoller poller, IntervalPoller.TickCallback listener) {
        this.poller = poller;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!poller.stopped) {
            publishProgress();
            try {
                Thread.sleep(poller.interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        notifyTick(values);
    }

    protected void notifyTick(Void... values) {
        // Post-increment, so the first tick reports 0.
        listener.onTick(poller.count++);
    }
}
