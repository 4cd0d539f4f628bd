/*
 * Turns a tap on an invitation row's accept or reject button into a new state on a copy of that
 * row's invitation. It then hands the copy to InviteMessageActivity.respond, which posts the state
 * to the server.
 */
package com.valvafen.ui.user.invite;

import android.view.View;

import com.valvafen.R;
import com.valvafen.model.Invitation;

class AcceptRejectClickListener implements View.OnClickListener {
    final Invitation invitation;
    final InviteMessageActivity.MessageAdapter adapter;

    AcceptRejectClickListener(InviteMessageActivity.MessageAdapter adapter, Invitation invitation) {
        this.adapter = adapter;
        this.invitation = invitation;
    }

    @Override
    public void onClick(View v) {
        // State 1 marks acceptance and 2 marks rejection, the same values bindView renders as
        // accepted and rejected. Any other view id sends the copy with its state as it was.
        Invitation copy = invitation.copy();
        switch (v.getId()) {
            case R.id.accept:
                copy.setState(1);
                break;
            case R.id.reject:
                copy.setState(2);
                break;
        }
        adapter.getInviteActivity().respond(copy);
    }
}
