/*
 * Finishes RecoveredPhoneActivity whenever the close control is clicked; the clicked view is not
 * examined.
 */
package com.valvafen.ui.user;

import android.view.View;

/**
 * 通过手机找回密码，关闭事件监听器
 */
class RecoveredPhoneCloseListener implements View.OnClickListener {

    private final RecoveredPhoneActivity activity;

    RecoveredPhoneCloseListener(RecoveredPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
