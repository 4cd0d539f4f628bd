/*
 * Stores a non-null Invitation result through logic.cacheLogic.setTask. A null result and any
 * error code are ignored, and no listener is notified.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.Invitation;

class DetailCallback implements RequestListener<Invitation> {

    final UserLogicImpl logic;

    DetailCallback(UserLogicImpl user) {
        this.logic = user;
    }

    @Override
    public void onResult(Invitation invit) {
        // 将邀请保存到缓存中
        if (invit != null) {
            logic.cacheLogic.setTask(invit);
        }
    }

    @Override
    public void onCode(int result) {
    }
}
