package com.valvafen.logic.sync;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.BillRecord;
import com.valvafen.service.aidl.ProgressInfo;

import java.util.List;

/**
 * Sends the remaining pages one per acknowledged request and reports merge progress.
 */
class MergePageCallback implements RequestListener<Void> {
    final int pageCount;
    private int pageIndex;
    final DownloadTask task;
    final int totalRecords;

    MergePageCallback(DownloadTask task, int totalRecords, int pageCount) {
        this.task = task;
        this.totalRecords = totalRecords;
        this.pageCount = pageCount;
        this.pageIndex = 1;
    }

    @Override
    public void onCode(int code) {
        this.task.listener.onPercent(code);
    }

    @Override
    public void onResult(Void result) {
        // The offset uses the same 500-record page size as DownloadTask. An empty page ends the
        // phase and reports totalRecords.
        List<BillRecord> list = this.task.dao.listPage(this.pageIndex * 500, 500);
        if (list.isEmpty()) {
            this.task.listener.onComplete(0, this.totalRecords);
            return;
        }
        this.task.sendPage(list, this);
        // Example: 3 pages, offset 0. Sending page index 1 gives 0 + 100 / 3 = 33.
        int progress = this.task.loadedCount + (this.pageIndex * 100) / this.pageCount;
        this.task.listener.onInfo(new ProgressInfo(this.task.context.getString(R.string.sync_merging_data), progress));
        this.pageIndex++;
    }
}
