/*
 * Starts logout from the user center by calling UserCenterView.logout on each click, ignoring the
 * clicked view.
 */
package com.valvafen.ui.user;

import android.view.View;

class UserCenterClickListener implements View.OnClickListener {

    private final UserCenterView view;

    UserCenterClickListener(UserCenterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // 用户注销
        view.logout();
    }

}
