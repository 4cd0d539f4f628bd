/*
 * Turns the third-party login outcome into calls on its LoginFlow. On success it builds a User2
 * from the provider's avatar, nickname and open id, tagged with the flow's loginType, and hands it
 * to saveProfile. On failure it reports code 1, and on cancel code -5, but only when the flow has
 * a listener.
 */
package com.valvafen.utils.login;

import com.valvafen.model.User2;
import com.valvafen.thirdlogin.LoginUser;
import com.valvafen.thirdlogin.ThirdLoginCallback;

class LoginEventHandler implements ThirdLoginCallback {

    final LoginFlow owner;

    LoginEventHandler(LoginFlow loginFlow) {
        this.owner = loginFlow;
    }

    @Override
    public void onSuccess(LoginUser user) {
        // 保存登录用户
        User2 account = new User2();
        account.setFromType(owner.loginType);
        account.setIconUrl(user.getAvatarUrl());
        account.setDecodeName(user.getNickname());
        account.setDecodeThirdUserName(user.getNickname());
        account.setDecodeName(user.getNickname());
        account.setThirdId(user.getOpenId());
        // "男" maps to 0; any other gender, including null, maps to 1.
        account.setSex("男".equals(user.getGender()) ? 0
                : 1);
        owner.saveProfile(account);
    }

    @Override
    public void onFailure() {
        if (owner.callback != null) {
            owner.callback.onCode(1);
        }
    }

    @Override
    public void onCancel() {
        if (owner.callback != null) {
            owner.callback.onCode(-5);
        }
    }

}
