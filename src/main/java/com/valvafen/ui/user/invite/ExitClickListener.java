/*
 * Positive-button handler of the confirmation dialog built in InviteActivity.onCodeSent; a tap
 * calls onFailure, which sends the clear-cache request.
 */
package com.valvafen.ui.user.invite;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final InviteActivity activity;

    ExitClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFailure();
    }
}
