package com.valvafen.logic.sync;

import android.content.Context;

import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.logic.impl.request.UserUtils;
import com.valvafen.model.BillRecord;
import com.valvafen.model.SyncBatch;

import java.util.List;

/**
 * First sync phase. Local records are sent to the server in pages of 500, one request at a time.
 * MergePageCallback sends each later page after the previous request succeeds.
 */
public class DownloadTask extends SyncTask implements SyncStarter {
    private static final int PAGE_SIZE = 500;
    Context context;
    RecordDAO dao;
    SyncListener listener;
    int loadedCount = 0;
    private ApiService requestSender;
    private UserUtils userUtils;

    DownloadTask(Context context) {
        this.context = context.getApplicationContext();
        this.userUtils = new UserUtils(this.context);
        this.dao = DAOManager.getRecordDAO(this.context);
        this.requestSender = LogicProvider.getSettingLogic(this.context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return downloadInBackground(params);
    }

    protected Void downloadInBackground(Void... params) {
        loadPages();
        return null;
    }

    @Override
    public void start(SyncListener listener) {
        this.listener = listener;
        // The background work reads and sends only the first page. Later pages are driven from
        // callbacks.
        execute();
    }

    @Override
    public void setProgressOffset(int i) {
        // The offset is stored in loadedCount and added to each page's progress.
        this.loadedCount = i;
    }

    private void loadPages() {
        int totalCount = this.dao.count3();
        // Ceiling division, e.g. 1001 records gives 3 pages. The literal 500 must equal PAGE_SIZE.
        int pageCount = totalCount / 500 + (totalCount % PAGE_SIZE != 0 ? 1 : 0);
        // With no records the phase completes at once with (0, 0) and no request. The relay still
        // starts the next phase.
        if (totalCount == 0) {
            this.listener.onComplete(0, 0);
            return;
        }
        // Page 0 is sent here, which is why the callback starts at page index 1.
        sendPage(this.dao.listPage(0, PAGE_SIZE), new MergePageCallback(this, totalCount, pageCount));
    }

    void sendPage(List<BillRecord> records, RequestListener<Void> listener) {
       SyncBatch  syncBatch = new SyncBatch();
        syncBatch.setRecords(records);
        syncBatch.setToken(this.userUtils.getSyncClientId());
        this.requestSender.shareBill(syncBatch, listener);
    }
}
