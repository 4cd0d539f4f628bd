/*
 * Reports a finished password change. The User2 reply is discarded and the listener gets null,
 * which suits the Void listener that changeUserPassword accepts; codes pass through.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class UserUpdateCallback implements RequestListener<User2> {
    final UserLogicImpl logic;
    final RequestListener callback;

    UserUpdateCallback(UserLogicImpl logic, RequestListener callback) {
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
        if (callback != null) {
            callback.onResult(null);
        }
    }

}
