/*
 * Delete choice: sets the shared clearRequested flag and switches the screen to mode 2
 * (TYPE_RESET), so the old password is asked for before removal.
 */
package com.valvafen.ui.password;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    ClearClickListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SetPasswordActivity.clearRequested = true;
        activity.showMessageRes(2);
    }

    private final SetPasswordActivity activity;
}
