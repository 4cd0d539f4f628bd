/*
 * Hides the soft keyboard for BindPhoneVaildatedActivity first, then calls its sendVerifyCode, on
 * every click regardless of which view fired it.
 */
package com.valvafen.ui.user;

import android.view.View;

import com.pelvavan.tools.supermoney.util.CommonUtils;

class BindPhoneValidatedClickListener implements View.OnClickListener {

    private final BindPhoneVaildatedActivity activity;

    BindPhoneValidatedClickListener(BindPhoneVaildatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideSoftInput(activity);
        activity.sendVerifyCode();
    }
}
