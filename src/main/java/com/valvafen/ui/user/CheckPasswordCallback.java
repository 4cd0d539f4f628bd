/*
 * Handles the outcome of a password check for CheckUserPasswordActivity.
 */
package com.valvafen.ui.user;

import android.app.Activity;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;

/**
 * 登录验证回调
 */
class CheckPasswordCallback implements RequestListener<User2> {

    private final CheckUserPasswordActivity activity;

    CheckPasswordCallback(CheckUserPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * RESULT_OK is set before finish so the launching screen can tell the check passed. The
     * loading dialog is dismissed before the activity closes.
     */
    @Override
    public void onResult(User2 user2) {
        ToastUtil.showToast(activity, R.string.login_success);
        activity.setResult(Activity.RESULT_OK);
        activity.loadingDialog.dismiss();
        activity.finish();
    }

    /**
     * On any failure code the dialog closes, but no result is set and the activity stays open.
     */
    @Override
    public void onCode(int code) {
        ToastUtil.showToast(activity, R.string.login_failed);
        activity.loadingDialog.dismiss();
    }

}
