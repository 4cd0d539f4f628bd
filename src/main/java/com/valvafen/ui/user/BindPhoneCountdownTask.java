/*
 * Counts BindPhoneActivity's countdownSeconds down by one on each run and signals the handler;
 * view changes go through that handler rather than this timer thread.
 */
package com.valvafen.ui.user;

import java.util.TimerTask;

class BindPhoneCountdownTask extends TimerTask {

    private final BindPhoneActivity activity;

    BindPhoneCountdownTask(BindPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.countdownSeconds--;
        // Starting from 3, the first two runs send message 0 for 2 and 1. The third run reaches 0,
        // cancels and clears the timer, and sends message 1.
        if (activity.countdownSeconds == 0) {
            activity.countdownTimer.cancel();
            activity.countdownTimer = null;
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
