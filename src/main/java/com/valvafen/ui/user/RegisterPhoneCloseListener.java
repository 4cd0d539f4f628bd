/*
 * Finishes RegisterPhoneActivity whenever the close button is clicked; the clicked view is never
 * examined.
 */
package com.valvafen.ui.user;

import android.view.View;

/**
 * 手机注册，点击关闭按钮事件监听器
 */
class RegisterPhoneCloseListener implements View.OnClickListener {

    private final RegisterPhoneActivity activity;

    RegisterPhoneCloseListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
