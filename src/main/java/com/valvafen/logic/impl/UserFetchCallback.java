/*
 * Passes a User2 reply or an error code straight to an optional listener and touches no local
 * storage; the logic reference is kept but not read here.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class UserFetchCallback implements RequestListener<User2> {
    final UserLogicImpl logic;
    final RequestListener callback;

    UserFetchCallback(UserLogicImpl logic, RequestListener callback) {
        this.logic = logic;
        this.callback = callback;
    }

    @Override
    public void onResult(User2 user) {
        if (callback != null) {
            callback.onResult(user);
        }
    }

    @Override
    public void onCode(int code) {
        if (callback != null) {
            callback.onCode(code);
        }
    }
}
