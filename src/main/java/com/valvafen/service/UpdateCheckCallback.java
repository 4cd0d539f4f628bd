package com.valvafen.service;

import com.pelvavan.tools.supermoney.util.DateUtils;
import com.valvafen.logic.impl.UpdateLogicImpl;
import com.valvafen.model.ServerConfig;

class UpdateCheckCallback implements UpdateLogicImpl.UpdateCallback {
    final AppService appService;
    UpdateCheckCallback(AppService service) {
        appService = service;
    }
    @Override
    public void onUpdateError(Exception e) {
        com.valvafen.dialog.BroadcastSender.sendCheckVersionEnd(appService, false, e);
    }

    /**
     * The result is always broadcast. A notification is set at most once per calendar day, and
     * only after the service timer has run.
     */
    @Override
    public void onUpdateInfo(ServerConfig config) {
        com.valvafen.dialog.BroadcastSender.sendCheckVersionEnd(appService, true, config);
        if(appService.timerFired) {
            if(config != null && !DateUtils.isToday(appService.prefs.getLong("last_show_version_notify_time", 0))) {
                appService.versionNotifier.setTaskInfo(config);
                // The day is stored only after setTaskInfo returns, so an exception there leaves
                // the day unmarked.
                long currentTimeMillis = System.currentTimeMillis();
                appService.prefs.putLong("last_show_version_notify_time", currentTimeMillis);
            }
        }
    }
}
