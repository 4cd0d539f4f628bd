/*
 * Passes the result or error code of a group-path deletion to the listener when there is one; no
 * local rows are removed here.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;

class UserRemoveCallback implements RequestListener<Void> {
    final UserLogicImpl logic;
    final RequestListener callback;

    UserRemoveCallback(UserLogicImpl logic, RequestListener callback) {
        this.logic = logic;
        this.callback = callback;
    }

    @Override
    public void onResult(Void result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onCode(int code) {
        if (callback != null) {
            callback.onCode(code);
        }
    }
}
