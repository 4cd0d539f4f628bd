/*
 * Hands control back to the activity by calling its start method whenever the attached dialog is
 * dismissed, however it was closed.
 */
package com.valvafen.ui;

import android.content.DialogInterface;

class LocaleLoginDismissListener implements DialogInterface.OnDismissListener {
    final LocaleLoginActivity activity;

    LocaleLoginDismissListener(LocaleLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.start();
    }
}
