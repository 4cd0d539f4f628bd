package com.valvafen.logic.sync;

import android.content.Context;

import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.SyncObtainRequest;
import com.valvafen.model.BillRecord;
import com.valvafen.service.aidl.ProgressInfo;

import java.util.List;

/**
 * Applies one fetched page to the local database in the background and reports progress for each
 * record.
 */
public class UploadTask extends SyncTask {
    private RecordDAO dao;
    private SyncListener listener;
    private StatsLogic logic;
    private SyncObtainRequest.SyncObtainData request;

    UploadTask(Context context, SyncObtainRequest.SyncObtainData syncObtainData, SyncListener syncListener) {
        this.listener = syncListener;
        this.request = syncObtainData;
        this.dao = DAOManager.getRecordDAO(context);
        this.logic = LogicProvider.getImportLogic(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return uploadInBackground(params);
    }

    @Override
    protected void onProgressUpdate(ProgressInfo... values) {
        reportProgress(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishUpload(result);
    }

    protected Void uploadInBackground(Void... params) {
        // Runs once per page, before any record of the page is applied.
        this.dao.resetSyncState(2);
        // With an empty list the loop never runs, so the division below is never reached.
        int total = this.request.list.size();
        int loadedCount = 0;
        for (BillRecord record : this.request.list) {
            String uid = record.getUid();
            // State 2 deletes by uid. Otherwise, saveRecord is used when findByName finds nothing
            // for the uid, and updateEntry when it finds a match.
            if (record.getState() == 2) {
                this.dao.deleteByUid(uid);
            } else if (this.logic.findByName(uid) == null) {
                this.logic.saveRecord(record);
            } else {
                this.logic.updateEntry(record);
            }
            loadedCount++;
            // Progress within this page, e.g. the 3rd of 4 records gives 75. TaskCallback replaces
            // it with the overall value.
            publishProgress(new ProgressInfo(record.getName() + "," + record.getMoney(), (loadedCount * 100) / total));
        }
        return null;
    }

    protected void reportProgress(ProgressInfo... values) {
        if (this.listener != null) {
            this.listener.onInfo(values[0]);
        }
    }

    protected void finishUpload(Void result) {
        if (this.listener != null) {
            List<BillRecord> list = this.request.list;
            // Reports the page's fromTime and record count. A null list reports 0.
            this.listener.onComplete(this.request.fromTime, list != null ? list.size() : 0);
        }
    }
}
