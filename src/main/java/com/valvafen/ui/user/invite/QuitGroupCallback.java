/*
 * Handles the reply to the clear-cache request sent by InviteActivity.onFailure. Success sets
 * RESULT_OK and closes the invite screen. Failure keeps it open with a toast: code 7 has its own
 * message, and any other code is shown through process_failed.
 */
package com.valvafen.ui.user.invite;

import android.app.Activity;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.ToastUtil;

class QuitGroupCallback implements RequestListener<Void> {
    final InviteActivity activity;

    QuitGroupCallback(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCode(int code) {
        switch (code) {
            case 7:
                ToastUtil.showToast(activity, R.string.ret_code_only_yourself);
                break;
            default:
                ToastUtil.showToast(activity, activity.getString(R.string.process_failed, code));
                break;
        }
    }

    @Override
    public void onResult(Void t) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
