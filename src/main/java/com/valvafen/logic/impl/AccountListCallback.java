/*
 * Relays an account-list response. onResult gives the new list to replaceUserList, then passes the
 * listener logic.getUserList() instead of the raw list. onCode forwards the code. A null listener
 * is skipped in both paths.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

import java.util.List;

class AccountListCallback implements RequestListener<List<User2>> {

    final RequestListener callback;
    final UserLogicImpl logic;

    AccountListCallback(UserLogicImpl user, RequestListener callback) {
        this.logic = user;
        this.callback = callback;
    }


    @Override
    public void onResult(List<User2> userList) {
        // 将新的账户列表替换本地旧的账户列表
        logic.replaceUserList(userList);
        if (callback != null) {
            callback.onResult(logic.getUserList());
        }
    }



    @Override
    public void onCode(int result) {
        if (callback != null) {
            callback.onCode(result);
        }
    }
}
