package com.valvafen.service;

import java.util.TimerTask;

class AppTimerTask extends TimerTask {
    final AppService appService;

    AppTimerTask(AppService appService) {
        super();
        this.appService = appService;
    }

    /**
     * Runs on the Timer thread. The flag is set before the update check so the result of this run
     * may notify.
     */
    @Override
    public void run() {
        appService.timerFired = true;
        appService.checkForUpdates();
        appService.runCleanup();
        appService.runUtilityTask();
    }
}
