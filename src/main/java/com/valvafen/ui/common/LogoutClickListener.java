package com.valvafen.ui.common;

import android.view.View;

/**
 * The logout footer: asks for the local password if one is set, then for confirmation.
 */
class LogoutClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkPasswordThenConfirm();
    }
}
