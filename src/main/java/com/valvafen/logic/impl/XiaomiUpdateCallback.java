/*
 * Adapts the market SDK's update listener to UpdateLogicImpl.UpdateCallback, logging each status
 * first. Status 0 with a response becomes a ServerConfig carrying the update details. Status 1
 * reports null info, statuses 2 through 5 each report an error with null, and any other status is
 * only logged.
 */
package com.valvafen.logic.impl;

import com.valvafen.AppLog;
import com.valvafen.model.ServerConfig;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

class XiaomiUpdateCallback implements XiaomiUpdateListener {
    final UpdateLogicImpl logic;
    final UpdateLogicImpl.UpdateCallback callback;

    XiaomiUpdateCallback(UpdateLogicImpl logic, UpdateLogicImpl.UpdateCallback callback) {
        this.logic = logic;
        this.callback = callback;
    }

    @Override
    public void onUpdateReturned(int type, UpdateResponse response) {
        AppLog.info("update status=" + type);
        switch (type) {
            case 0:
                // Status 0 without a response calls nothing, so the callback never hears back.
                if (response != null) {
                    // The SDK fields are copied into ServerConfig with the update log as host,
                    // version name as username, version code as port and path as password;
                    // receivers must read them under these names.
                    ServerConfig config = new ServerConfig();
                    config.setHost(response.updateLog);
                    config.setUsername(response.versionName);
                    config.setPort(response.versionCode);
                    config.setPassword(response.path);
                    if (callback != null) {
                        callback.onUpdateInfo(config);
                    }
                }
                break;

            case 1:
                if (callback != null) {
                    callback.onUpdateInfo(null);
                }
                break;

            // Cases 2 to 5 all behave the same way.
            case 2:
                if (callback != null) {
                    callback.onUpdateError(null);
                }
                break;

            case 3:
                if (callback != null) {
                    callback.onUpdateError(null);
                }
                break;

            case 4:
                if (callback != null) {
                    callback.onUpdateError(null);
                }
                break;

            case 5:
                if (callback != null) {
                    callback.onUpdateError(null);
                }
                break;
        }
    }

}
