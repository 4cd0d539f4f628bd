package com.valvafen.logic.sync;

import com.valvafen.R;
import com.valvafen.logic.impl.request.SyncObtainRequest;
import com.valvafen.service.aidl.ProgressInfo;

/**
 * Handles one UploadTask page. It then either requests the next page or finishes the phase.
 */
class TaskCallback implements SyncListener {
    final ObtainDataTask task;
    final SyncObtainRequest.SyncObtainData request;

    TaskCallback(ObtainDataTask task, SyncObtainRequest.SyncObtainData syncObtainData) {
        this.task = task;
        this.request = syncObtainData;
    }

    @Override
    public void onPercent(int code) {
        this.task.listener.onPercent(code);
    }

    @Override
    public void onComplete(long fromTime, int total) {
        int total2 = this.request.total;
        if (this.request.hasMore) {
            // The page is counted before progress is computed, so calcProgress includes it.
            this.task.loadedCount += this.request.list.size();
            this.task.listener.onInfo(new ProgressInfo(this.task.context.getString(R.string.sync_loading_data), this.task.calcProgress(total2)));
            this.task.sendRequest(this.request.page + 1);
            return;
        }
        // The from-time moves to nextSyncFromTime and the last sync time is stamped only after the
        // last page. A run that stops earlier keeps the old from-time.
        this.task.listener.onComplete(this.request.fromTime, total2);
        this.task.settings.setSyncFromTime(this.request.nextSyncFromTime);
        this.task.settings.setLastSyncTimeNow();
    }

    @Override
    public void onInfo(ProgressInfo info) {
        if (this.task.listener != null) {
            // Replaces the page-level percentage with overall progress. loadedCount changes only
            // when a page completes, so this value holds steady within a page.
            info.progress = this.task.calcProgress(this.request.total);
            this.task.listener.onInfo(info);
        }
    }
}
