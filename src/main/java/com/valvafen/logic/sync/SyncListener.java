package com.valvafen.logic.sync;

import com.valvafen.service.aidl.ProgressInfo;

/**
 * onPercent receives request codes forwarded from onCode, not percentages.
 */
public interface SyncListener {
    void onPercent(int i);

    void onComplete(long j, int i);

    void onInfo(ProgressInfo progressInfo);
}
