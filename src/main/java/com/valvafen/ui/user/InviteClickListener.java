/*
 * Handles taps on the add-user button in UserDetailActivity's title; each tap launches
 * InviteActivity from that activity.
 */
package com.valvafen.ui.user;

import android.view.View;

import com.valvafen.ui.user.invite.InviteActivity;

class InviteClickListener implements View.OnClickListener {
    final UserDetailActivity activity;

    InviteClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InviteActivity.launch(activity);
    }
}
