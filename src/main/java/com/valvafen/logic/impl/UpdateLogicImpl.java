/*
 * Checks for an app update through XiaomiUpdateAgent. It turns off the auto popup, registers a
 * XiaomiUpdateCallback that wraps the caller's UpdateCallback, and then starts the check with the
 * application context.
 */
package com.valvafen.logic.impl;

import android.content.Context;

import com.valvafen.logic.UpdateLogic;
import com.valvafen.model.ServerConfig;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

public class UpdateLogicImpl implements UpdateLogic {

    private Context appContext;

    public UpdateLogicImpl(Context context) {
        this.appContext = context.getApplicationContext();
    }

    private void doCheckUpdate(final UpdateCallback callback) {
        XiaomiUpdateAgent.setUpdateAutoPopup(false);
        XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateCallback(this, callback));
        XiaomiUpdateAgent.update(appContext);
    }

    @Override
    public void checkUpdate(UpdateCallback callback) {
        doCheckUpdate(callback);
    }

    /**
     * Has two outcomes: a ServerConfig with the update information, or an Exception.
     */
    public interface UpdateCallback {

        void onUpdateInfo(ServerConfig serverConfig);

        void onUpdateError(Exception e);

    }

}
