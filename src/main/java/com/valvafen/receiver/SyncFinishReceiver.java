/*
 * Handles the end-of-sync broadcast by reading its start time, reason and result code, of which
 * only the start time is logged.
 */
package com.valvafen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvafen.AppLog;

public class SyncFinishReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults: -1 start time, 0 reason, 1 result code.
        long startTime = intent.getLongExtra("sync_from_time", -1);
        long reason = intent.getIntExtra("reason", 0);
        int status = intent.getIntExtra("result_code", 1);
        AppLog.info("sync finish received, start time is " + startTime);
    }


}
