package com.valvafen.service;

import com.valvafen.logic.sync.SyncListener;
import com.valvafen.service.aidl.ProgressInfo;

class SyncProgressForwarder implements SyncListener {
    final SyncService syncService;

    SyncProgressForwarder(SyncService syncService) {
        this.syncService = syncService;
    }

    /**
     * Each update goes through onSyncFinished with time 0 and the percent as the code, clearing
     * the busy flag.
     */
    @Override
    public void onPercent(int percent) {
        syncService.onSyncFinished(0, percent);
    }

    /**
     * The listener's reason is discarded; completion always reports code 0.
     */
    @Override
    public void onComplete(long timeInMillis, int reason) {
        syncService.onSyncFinished(timeInMillis, 0);
    }

    @Override
    public void onInfo(ProgressInfo info) {
        syncService.dispatchProgress(info);
    }
}
