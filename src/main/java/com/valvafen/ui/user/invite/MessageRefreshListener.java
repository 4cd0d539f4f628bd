/*
 * Pull-to-refresh handler for the invitation list. Each pull calls InviteMessageActivity.onSuccess
 * to reload it, and MessagesCallback ends the refresh on either outcome.
 */
package com.valvafen.ui.user.invite;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final InviteMessageActivity activity;

    MessageRefreshListener(InviteMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.onSuccess();
    }
}
