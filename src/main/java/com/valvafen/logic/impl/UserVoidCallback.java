/*
 * Relays a code-verification result or an error code to the listener when one exists; nothing is
 * stored or broadcast.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;

class UserVoidCallback implements RequestListener<Void> {
    final UserLogicImpl logic;
    final RequestListener callback;

    UserVoidCallback(UserLogicImpl logic, RequestListener callback) {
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
