/*
 * Handles the reply to a user-info update: removeUserLocally saves the returned user, ends sync,
 * stores the email and broadcasts login, and only then is the caller notified. Codes are relayed
 * unchanged.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class UserDefaultCallback implements RequestListener<User2> {
    final UserLogicImpl logic;
    final RequestListener callback;

    UserDefaultCallback(UserLogicImpl logic, RequestListener callback) {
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
    public void onResult(User2 result) {
        logic.removeUserLocally(result);
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
