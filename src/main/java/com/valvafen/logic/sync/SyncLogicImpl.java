package com.valvafen.logic.sync;

import android.content.Context;

import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;

public class SyncLogicImpl implements com.valvafen.logic.SyncListener {
    private ProfileLogic dataLogic;
    private Context context;

    public SyncLogicImpl(Context context) {
        this.context = context.getApplicationContext();
        this.dataLogic = LogicProvider.getUserLogic(context);
    }

    @Override
    public synchronized void setSyncTask(SyncListener listener) {
        // runSync is reached only through the callback's onResult. Codes from the user request are
        // passed on as onPercent.
        this.dataLogic.listUsersPage(new SyncStartCallback(this, listener));
    }

    /**
     * DownloadTask runs first. The relay starts ObtainDataTask with offset 50 when DownloadTask
     * completes.
     */
    final void runSync(SyncListener listener) {
        SyncStarter downloadTask = new DownloadTask(this.context);
        ObtainDataTask dataObtainTask = new ObtainDataTask(this.context);
        downloadTask.start(new SyncProgressRelay(this, dataObtainTask, listener));
    }
}
