/*
 * Handles the server's reply to an accept or reject request from the invitation list. A failure
 * shows the returned code in a toast and leaves the screen open. Success reloads the list, asks
 * for a sync, opens LocaleLoginActivity and closes the message screen.
 */
package com.valvafen.ui.user.invite;

import android.content.Context;
import android.content.Intent;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.service.SyncService;
import com.valvafen.ui.LocaleLoginActivity;
import com.valvafen.ui.ToastUtil;

/**
 * InviteMessageActivity.respond uses this same callback for accept and reject, so a successful
 * rejection also takes the onResult path.
 */
class AcceptInviteCallback implements RequestListener<Void> {
    final InviteMessageActivity activity;
    final Context context;

    AcceptInviteCallback(InviteMessageActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onCode(int code) {
        // The code is passed as a format argument, so the user sees which code the request
        // returned.
        ToastUtil.showToast(context, activity.getString(R.string.invite_accept_failed, code));
    }

    @Override
    public void onResult(Void void1) {
        activity.onSuccess();
        //接受邀请成功后同步一次数据
        SyncService.requestSync(context, 0);
        activity.startActivity(new Intent(context, LocaleLoginActivity.class));
        activity.finish();
    }
}
