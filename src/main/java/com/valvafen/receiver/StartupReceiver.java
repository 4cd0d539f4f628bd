package com.valvafen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvafen.AppLog;
import com.valvafen.service.AppService;
import com.valvafen.service.SyncService;

/**
 * 开机启动服务
 */
public class StartupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("start service...");
        // getAction() must not be null here. Any action other than boot completion is only logged.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            SyncService.startSyncService(context);
            AppService.startAppService(context);
        }
    }
}
