/*
 * Finishes BindPhoneActivity whenever the close button is clicked; the clicked view itself is
 * never examined.
 */
package com.valvafen.ui.user;

import android.view.View;

/**
 * Handle close button clicked
 */
class BindPhoneCloseListener implements View.OnClickListener {

    private final BindPhoneActivity activity;

    BindPhoneCloseListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
