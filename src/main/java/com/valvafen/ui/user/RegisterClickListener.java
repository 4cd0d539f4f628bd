/*
 * Passes every click straight to RegisterActivity.requestCode, without hiding the keyboard or
 * checking the clicked view.
 */
package com.valvafen.ui.user;

import android.view.View;

/**
 * 手机注册事件监听器.
 */
class RegisterClickListener implements View.OnClickListener {

    private final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 获取验证码
        activity.requestCode();
    }
}
