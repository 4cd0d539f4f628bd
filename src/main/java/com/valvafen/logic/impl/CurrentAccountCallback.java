/*
 * On success, calls the caller's listener first. Then, if UserLogicImpl still holds a user, it
 * calls billDao.deleteByCategory with that user's id. Error codes are only forwarded. A null
 * listener is skipped.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class CurrentAccountCallback implements RequestListener<Void> {

    final UserLogicImpl logic;
    final RequestListener callback;

    CurrentAccountCallback(UserLogicImpl user, RequestListener callback) {
        this.logic = user;
        this.callback = callback;
    }

    @Override
    public void onResult(Void response) {
        if (this.callback != null) {
            callback.onResult(response);
        }

        User2 saveUser = logic.getUser();
        if (saveUser != null) {
            logic.billDao.deleteByCategory(saveUser.getUserId());
        }

    }

    @Override
    public void onCode(int result) {
        if (callback != null) {
            callback.onCode(result);
        }
    }
}
