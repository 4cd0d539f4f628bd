/*
 * Relays a User2 reply or an error code unchanged to an optional listener; nothing is stored
 * locally, so the returned user is not cached.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class UserModifyCallback implements RequestListener<User2> {
    final UserLogicImpl logic;
    final RequestListener callback;

    UserModifyCallback(UserLogicImpl logic, RequestListener callback) {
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
