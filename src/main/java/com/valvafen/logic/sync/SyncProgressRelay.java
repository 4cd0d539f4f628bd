package com.valvafen.logic.sync;

import com.valvafen.service.aidl.ProgressInfo;

/**
 * Links the two phases and maps first-phase progress onto the caller's listener.
 */
class SyncProgressRelay implements SyncListener {
    final SyncListener listener;
    final SyncStarter starter;
    final SyncLogicImpl owner;

    SyncProgressRelay(SyncLogicImpl syncLogicImpl, SyncStarter syncStarter, SyncListener syncListener) {
        this.owner = syncLogicImpl;
        this.starter = syncStarter;
        this.listener = syncListener;
    }

    @Override
    public void onComplete(long fromTime, int total) {
        // The second phase gets the caller's listener directly, so its progress is not halved.
        // First-phase completion values are dropped.
        this.starter.setProgressOffset(50);
        this.starter.start(this.listener);
    }

    @Override
    public void onPercent(int code) {
        this.listener.onPercent(code);
    }

    // The first phase fills the first half of the overall progress.
    @Override public void onInfo(ProgressInfo info) {
        int progress = info.progress / 2;
        this.listener.onInfo(new ProgressInfo(info.message, progress));
    }
}
