package com.valvafen.logic.sync;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

import java.util.List;

/**
 * Starts the sync once the user list request returns. The list itself is not used.
 */
class SyncStartCallback implements RequestListener<List<User2>> {
    final SyncListener listener;
    final SyncLogicImpl owner;

    SyncStartCallback(SyncLogicImpl syncLogicImpl, SyncListener syncListener) {
        this.owner = syncLogicImpl;
        this.listener = syncListener;
    }

    @Override
    public void onResult(List<User2> result) {
        this.owner.runSync(this.listener);
    }

    @Override
    public void onCode(int code) {
        // Codes are forwarded, and the sync is not started from here.
        this.listener.onPercent(code);
    }
}
