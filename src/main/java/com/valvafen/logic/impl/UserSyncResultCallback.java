/*
 * Second stage of the avatar update: the user returned after the icon is set is saved to the user
 * DAO, then handed to the listener held by the UserSyncCallback that created this one.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class UserSyncResultCallback implements RequestListener<User2> {
    final UserSyncCallback parent;

    UserSyncResultCallback(UserSyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCode(int code) {
        if (parent.callback != null) {
            parent.callback.onCode(code);
        }
    }

    @Override
    public void onResult(User2 user) {
        parent.logic.userDao.save(user);
        if (parent.callback != null) {
            parent.callback.onResult(user);
        }
    }
}
