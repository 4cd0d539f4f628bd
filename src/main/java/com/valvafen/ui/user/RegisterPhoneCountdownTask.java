/*
 * Decrements RegisterPhoneActivity's remainingSeconds once per run and signals countdownHandler,
 * which makes the view changes off this timer thread.
 */
package com.valvafen.ui.user;

import java.util.TimerTask;

class RegisterPhoneCountdownTask extends TimerTask {

    private final RegisterPhoneActivity activity;

    RegisterPhoneCountdownTask(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.remainingSeconds--;
        // Starting from 3, runs one and two send message 0 for 2 and 1. Run three hits 0, cancels
        // and clears the timer, and sends message 1.
        if (activity.remainingSeconds == 0) {
            activity.countdownTimer.cancel();
            activity.countdownTimer = null;
            activity.countdownHandler.sendEmptyMessage(1);
        } else {
            activity.countdownHandler.sendEmptyMessage(0);
        }
    }
}
