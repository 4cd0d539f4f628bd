package com.valvafen.ui.user;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.ToastUtil;

class EmailValidateCallback implements RequestListener<Void> {
    final UserProfileActivity activity;

    EmailValidateCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Every error code gets the same message, and the code itself is not shown.
     */
    @Override
    public void onError(int error) {
        ToastUtil.show(activity, R.string.validate_failed);
    }

    @Override
    public void onSuccess(Void result) {
        ToastUtil.show(activity, R.string.validate_success);
    }
}
