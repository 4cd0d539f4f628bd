/*
 * Reset choice: clears the shared clearRequested flag and switches to mode 1 (TYPE_VERIFY), so a
 * verified old password leads on to setting a new one.
 */
package com.valvafen.ui.password;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    ResetClickListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SetPasswordActivity.clearRequested = false;
        activity.showMessageRes(1);
    }

    private final SetPasswordActivity activity;
}
