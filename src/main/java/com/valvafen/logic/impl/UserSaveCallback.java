/*
 * Completes updateUserProfile. The returned user is stored locally, sync is marked finished and
 * the listener is told. The email is then mirrored to the user.info file before the login
 * broadcast.
 */
package com.valvafen.logic.impl;

import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class UserSaveCallback implements RequestListener<User2> {
    final UserLogicImpl logic;
    final RequestListener callback;


    UserSaveCallback(UserLogicImpl logic, RequestListener callback) {
        this.logic = logic;
        this.callback = callback;
    }

    @Override
    public void onResult(User2 user) {
        logic.saveLocally(user);
        logic.dataLogic.onSyncFinish();
        if (callback != null) {
            callback.onResult(user);
        }
        // Runs after the local save, so by the time of the login broadcast both the database row
        // and the file hold the new user.
        logic.writeUserInfo(user.getEmail());
        BroadcastSender.sendLogin(logic.context);
    }

    @Override
    public void onCode(int code) {
        if (callback != null) {
            callback.onCode(code);
        }
    }

}
