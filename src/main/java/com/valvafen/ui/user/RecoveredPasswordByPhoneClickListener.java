/*
 * Hides the soft keyboard first, then calls requestCode on RecoveredPasswordByPhoneActivity, so
 * the keyboard is already closed when the request starts.
 */
package com.valvafen.ui.user;

import android.view.View;

import com.pelvavan.tools.supermoney.util.CommonUtils;

/**
 * 找回密码（通过手机）点击事件监听器
 */
class RecoveredPasswordByPhoneClickListener implements View.OnClickListener {

    private final RecoveredPasswordByPhoneActivity activity;

    RecoveredPasswordByPhoneClickListener(RecoveredPasswordByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideSoftInput(activity);
        activity.requestCode();
    }
}
