/*
 * Turns the reply to an email validation request from UserProfileActivity into a toast. Any error
 * code shows the failure message, and a result shows the success message.
 */
package com.valvafen.ui.user;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.ToastUtil;

class EmailValidateCallback implements RequestListener<Void> {
    final UserProfileActivity activity;

    EmailValidateCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCode(int error) {
        ToastUtil.showToast(activity, R.string.validate_failed);
    }

    @Override
    public void onResult(Void result) {
        ToastUtil.showToast(activity, R.string.validate_success);
    }
}
