/*
 * Dialog button handler that closes the SetPasswordActivity it was built with.
 */
package com.valvafen.ui.password;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    BackClickListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    private final SetPasswordActivity activity;
}
