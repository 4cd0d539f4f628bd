/*
 * Runs from the prompt shown when an email is already registered. A click opens LoginActivity with
 * the entered email and password, then finishes the registration screen.
 */
package com.valvafen.ui.user;

import android.view.View;

/**
 * 注册邮箱时，邮箱已被注册，选择直接登录
 */
class RegisterEmailLoginListener implements View.OnClickListener {

    private final RegisterEmailActivity activity;
    private final String email;
    private final String password;

    RegisterEmailLoginListener(RegisterEmailActivity activity, String email, String password ) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onClick(View v) {
        // 执行登录操作
       LoginActivity.start(activity, email, password);
        // 关闭当前页面
        activity.finish();
    }
}
