/*
 * Receives the outcome of a password-change request made from ChangePasswordActivity and reports
 * it with a toast.
 */
package com.valvafen.ui.user;

import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.ToastUtil;

class ChangePasswordCallback implements RequestListener<Void> {

    private final ChangePasswordActivity activity;

    ChangePasswordCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * On success it shows a toast, hides the keyboard and finishes the screen.
     */
    @Override
    public void onResult(Void obj) {
        ToastUtil.showToast(activity, R.string.password_change_success);
        CommonUtils.hideSoftInput(activity);
        activity.finish();
    }

    /**
     * Any error code gives the same failure toast; the code is not shown and the screen stays
     * open.
     */
    @Override
    public void onCode(int code) {
        ToastUtil.showToast(activity, R.string.password_change_failure);
    }
}
