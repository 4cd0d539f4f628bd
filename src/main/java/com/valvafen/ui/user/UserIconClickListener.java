/*
 * A tap on the profile icon starts album picking through TicketImageHelper, with
 * UserProfileActivity as the host activity.
 */
package com.valvafen.ui.user;

import android.view.View;

import com.valvafen.ui.task.TicketImageHelper;

class UserIconClickListener implements View.OnClickListener {
    final UserProfileActivity activity;

    UserIconClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TicketImageHelper.pickFromAlbum(activity);
    }
}
