package com.valvafen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncActionReceiver extends BroadcastReceiver {
    final SyncService syncService;
    SyncActionReceiver(SyncService syncService) {
        super();
        this.syncService = syncService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Login, delete, start-sync and import-finish actions all start a sync. An intent without
        // "reason" counts as REASON_PERIODIC.
        int reason = intent.getIntExtra("reason", SyncService.REASON_PERIODIC);
        syncService.startSync(reason);
    }
}
