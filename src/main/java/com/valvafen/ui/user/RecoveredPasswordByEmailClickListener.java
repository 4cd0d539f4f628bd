/*
 * Hides the soft keyboard, then calls onSuccess on RecoveredPasswordByEmailActivity for every
 * click; the clicked view is not used.
 */
package com.valvafen.ui.user;

import android.view.View;

import com.pelvavan.tools.supermoney.util.CommonUtils;

/**
 * 找回密码（通过邮箱）点击事件监听器
 */
class RecoveredPasswordByEmailClickListener implements View.OnClickListener {

    private final RecoveredPasswordByEmailActivity activity;

    RecoveredPasswordByEmailClickListener(RecoveredPasswordByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideSoftInput(activity);
        activity.onSuccess();
    }
}
