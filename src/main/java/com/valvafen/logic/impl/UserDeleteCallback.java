/*
 * Completes a server call whose Long reply goes to UserLogicImpl.deleteUserLocally, then tells the
 * caller with a null result and broadcasts a group exit.
 */
package com.valvafen.logic.impl;

import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.impl.request.RequestListener;

class UserDeleteCallback implements RequestListener<Long> {
    final UserLogicImpl logic;
    final RequestListener callback;


    UserDeleteCallback(UserLogicImpl logic, RequestListener callback) {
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
    public void onResult(Long value) {
        // The Long is unboxed into deleteUserLocally's long parameter.
        logic.deleteUserLocally(value);
        if (callback != null) {
            callback.onResult(null);
        }
        // Sent after the caller is notified, and sent whether or not a listener exists.
        BroadcastSender.sendExitGroup(logic.context);
    }
}
