package com.valvafen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvavan.tools.framework.PreferenceStore;
import com.pelvavan.tools.supermoney.util.NetworkUtils;
import com.valvafen.AppLog;
import com.valvafen.service.SyncService;
import com.valvafen.service.TicketTaskService;

/**
 * 监测网络连接
 *
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
    /**
     * Wall-clock time of the last reconnect that actually triggered sync and ticket work.
     */
    private static final String KEY_LAST_CONNECT_CHANGED = "last_connect_changed";

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceStore storage = PreferenceStore.getInstance(context);
        if (NetworkUtils.isConnected(context)) {
            long lastTime = storage.getLong(KEY_LAST_CONNECT_CHANGED, 0l);
            long currentTime = System.currentTimeMillis();
            // Debounce: reconnects within 60000 ms (one minute) of the last handled one are
            // ignored. A missing key reads as 0, so the first reconnect passes.
            if ((currentTime - lastTime) >= 1000 * 60) {
                SyncService.requestSync(context, SyncService.REASON_NETWORK);
                TicketTaskService.startTicketService(context);
                // Stored only after the work is requested, so ignored reconnects never push the
                // window forward.
                storage.putLong(KEY_LAST_CONNECT_CHANGED, currentTime);
                AppLog.info("network changed");
            }
        }
    }
}
