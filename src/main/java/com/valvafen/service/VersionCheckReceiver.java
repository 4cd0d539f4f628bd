package com.valvafen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by AppService for ACTION_CHECK_VERSION_START: runs the update check, whose end is
 * broadcast as ACTION_CHECK_VERSION_END.
 */
class VersionCheckReceiver extends BroadcastReceiver {
    private final AppService service;

    VersionCheckReceiver(AppService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.checkForUpdates();
    }
}
