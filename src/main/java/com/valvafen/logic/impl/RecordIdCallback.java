/*
 * Caches the returned id through UserLogicImpl.cacheUserId, then reports success to the listener
 * with null rather than the id. Error codes are forwarded. A null listener is skipped.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;

class RecordIdCallback implements RequestListener<Long> {

    final UserLogicImpl logic;
    final RequestListener callback;

    RecordIdCallback(UserLogicImpl user, RequestListener callback) {
        this.logic = user;
        this.callback = callback;
    }

    @Override
    public void onResult(Long id) {
        // 缓存数据
        UserLogicImpl.cacheUserId(logic, id);
        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override
    public void onCode(int result) {
        if (callback != null) {
            callback.onCode(result);
        }
    }
}
