/*
 * Forwards every click to ChangePasswordActivity.onSuccess, without looking at the clicked view.
 */
package com.valvafen.ui.user;

import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {

    private final ChangePasswordActivity activity;

    ChangePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSuccess();
    }
}
