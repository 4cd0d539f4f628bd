/*
 * Wraps the activity's start method as a Runnable, so it can be handed to anything that runs
 * Runnables.
 */
package com.valvafen.ui;

class LocaleLoginRunnable implements Runnable {
    final LocaleLoginActivity activity;

    LocaleLoginRunnable(LocaleLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.start();
    }
}
