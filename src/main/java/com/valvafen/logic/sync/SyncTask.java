package com.valvafen.logic.sync;

import android.os.AsyncTask;

import com.valvafen.service.aidl.ProgressInfo;

public abstract class SyncTask extends AsyncTask<Void, ProgressInfo, Void> {
    /**
     * Uses the shared thread pool, so these tasks do not queue on the serial default executor.
     */
    protected void execute() {
        executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
