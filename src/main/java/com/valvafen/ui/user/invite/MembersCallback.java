/*
 * Passes the fetched member page to InviteActivity.showMembers, which replaces the cached list
 * drawn earlier. A failure code is ignored, so the cached list stays on screen.
 */
package com.valvafen.ui.user.invite;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

import java.util.List;

class MembersCallback implements RequestListener<List<User2>> {
    final InviteActivity activity;

    MembersCallback(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<User2> rst) {
        activity.showMembers(rst);
    }

    @Override
    public void onCode(int code) {

    }
}
