/*
 * After a save succeeds, writes the returned User2 through userDao. It then renames that user's
 * bills using the id and decoded name of the account given at construction, broadcasts a profile
 * update, and calls the listener. onResult calls the listener unconditionally, so the listener
 * must be non-null.
 */
package com.valvafen.logic.impl;

import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class SaveAccountCallback implements RequestListener<User2> {

    final UserLogicImpl logic;
    final RequestListener callback;
    final User2 account;

    SaveAccountCallback(UserLogicImpl user, RequestListener callback, User2 account) {
        this.logic = user;
        this.callback = callback;
        this.account = account;
    }

    @Override
    public void onResult(User2 param) {
        logic.userDao.save(param);
        logic.billDao.updateUserName(account.getUserId(), account.getDecodeName());
        BroadcastSender.sendUpdateProfile(logic.context);
        callback.onResult(param);
    }

    @Override
    public void onCode(int result) {
        if (callback != null) {
            callback.onCode(result);
        }
    }
}
