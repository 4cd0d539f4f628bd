/*
 * Handles the registration reply from fetchUserByPair: removeUserLocally stores the user, ends
 * sync, writes the email and broadcasts login, and only then does the listener get the user.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class UserSwitchCallback implements RequestListener<User2> {
    final UserLogicImpl logic;
    final RequestListener callback;

    UserSwitchCallback(UserLogicImpl logic, RequestListener callback) {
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
    public void onResult(User2 user) {
        logic.removeUserLocally(user);
        if (callback != null) {
            callback.onResult(user);
        }
    }

}
