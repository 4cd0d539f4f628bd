/*
 * Closes the given SetPasswordActivity when its dialog is cancelled, so dismissing the dialog also
 * leaves the screen.
 */
package com.valvafen.ui.password;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    CancelListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

    private final SetPasswordActivity activity;
}
