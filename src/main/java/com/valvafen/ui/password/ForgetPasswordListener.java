/*
 * Click handler for the forgot-password link; it opens CheckUserPasswordActivity with the
 * AuthActivity as the starting screen.
 */
package com.valvafen.ui.password;

import android.view.View;

import com.valvafen.ui.user.CheckUserPasswordActivity;

class ForgetPasswordListener implements View.OnClickListener {
    ForgetPasswordListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckUserPasswordActivity.start(activity);
    }

    private final AuthActivity activity;
}
