/*
 * Runs after the server clears the session. Every local table the logic owns is emptied and the
 * local password and session are cleared. The caller is then told, the sync start time is reset,
 * logout is broadcast and a new sync starts. Codes are only relayed.
 */
package com.valvafen.logic.impl;

import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.impl.request.RequestListener;

class UserLogoutCallback implements RequestListener<Void> {
    final UserLogicImpl logic;
    final RequestListener callback;

    UserLogoutCallback(UserLogicImpl logic, RequestListener callback) {
        this.logic = logic;
        this.callback = callback;
    }

    @Override
    public void onCode(int code) {
        if (callback != null) {
            callback.onCode(code);
        }
    }

    @Override
    public void onResult(Void result) {
        logic.userDao.deleteAll();
        logic.budgetDao.deleteAll();
        logic.ticketDao.deleteAll();
        logic.billDao.deleteAll();
        logic.tagDao.clearAll();
        logic.preferences.setLocalePassword(null);
        logic.userUtils.clearSession();

        // The caller is notified once local data is gone, but before the logout broadcast and the
        // sync restart.
        if (callback != null) {
            callback.onResult(null);
        }
        logic.preferences.resetSyncFromTime();
        BroadcastSender.sendLogout(logic.context);
        logic.dataLogic.onSyncStart();
    }
}
