/*
 * Reports the outcome of the join request from InviteResultActivity. Code 3 opens email
 * registration carrying the group id, code 6 shows the same-group message, and other codes show
 * the raw code; the screen stays open in those cases. Success sets RESULT_OK, requests a sync,
 * shows the inviter's name and finishes.
 */
package com.valvafen.ui.user.invite;

import android.app.Activity;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.service.SyncService;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.user.RegisterEmailActivity;

class JoinGroupCallback implements RequestListener<Void> {
    final InviteResultActivity activity2;
    final long groupId;
    final Activity activity;

    /**
     * InviteResultActivity passes itself as both activity2 and activity.
     */
    JoinGroupCallback(InviteResultActivity activity2, Activity activity, long groupId) {
        this.activity2 = activity2;
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void onCode(int code) {
        activity2.progressDialog.dismiss();
        switch (code) {
            case 3:
                RegisterEmailActivity.startWithInvite(activity, groupId);
                break;
            case 6:
                ToastUtil.showToast(activity, R.string.invite_in_same_group);
                break;
            default:
                ToastUtil.showToast(activity,
                        activity2.getString(R.string.process_failed, code));
                break;
        }
    }

    @Override
    public void onResult(Void t) {
        // The sender's name in the toast comes from the invitation that InviteResultCallback
        // stored on the activity.
        activity2.progressDialog.dismiss();
        activity2.setResult(Activity.RESULT_OK);
        SyncService.requestSync(activity, 0);
        ToastUtil.showToast(activity, activity2.getString(R.string.invite_accept_success,
                activity2.invitation.getSender().getDecodeName()));
        activity2.finish();
    }
}
