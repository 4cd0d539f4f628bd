/*
 * Handler for which every message, whatever its content, starts a fresh SetPasswordActivity in
 * new-password mode through restartVerify.
 */
package com.valvafen.ui.password;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {

    ResetHandler(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        SetPasswordActivity.restartVerify(activity);
    }

    private final SetPasswordActivity activity;
}
