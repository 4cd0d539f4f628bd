/*
 * Click handler for SendInviteActivity's OK button; each tap calls onSuccess, which sends the
 * invite for the current text.
 */
package com.valvafen.ui.user.invite;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final SendInviteActivity activity;

    SubmitClickListener(SendInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSuccess();
    }
}
