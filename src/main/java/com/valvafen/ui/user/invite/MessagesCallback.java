/*
 * Delivers the invitation list request to InviteMessageActivity and ends the pull-to-refresh state
 * on both success and failure.
 */
package com.valvafen.ui.user.invite;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.Invitation;
import com.valvafen.ui.ToastUtil;

import java.util.List;

class MessagesCallback implements RequestListener<List<Invitation>> {
    final InviteMessageActivity activity;

    MessagesCallback(InviteMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCode(int code) {
        // On failure the previous list stays in place and the raw code is shown.
        activity.listView.onRefreshComplete();
        ToastUtil.showToast(activity, "Failure code is " + code);
    }

    @Override
    public void onResult(List<Invitation> invitations) {
        activity.listView.onRefreshComplete();
        // The first result creates and attaches the adapter. Later refreshes call replaceItems, so
        // the list view keeps the same adapter.
        if (activity.adapter == null) {
            activity.adapter = activity.new MessageAdapter(invitations);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.replaceItems(invitations);
        }

    }
}
