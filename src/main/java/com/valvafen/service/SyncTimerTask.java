package com.valvafen.service;

import java.util.TimerTask;

class SyncTimerTask extends TimerTask {
    final SyncService syncService;
    SyncTimerTask(SyncService syncService) {
        super();
        this.syncService = syncService;
    }

    /**
     * Runs hourly on the Timer thread: reset the profile, then request a periodic sync, which is
     * skipped if one is already running.
     */
    @Override
    public void run() {
        syncService.runPeriodicSync();
        syncService.startSync(SyncService.REASON_PERIODIC);
    }
}
