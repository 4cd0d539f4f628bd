/*
 * Handles the login result for LoginActivity. Success shows a toast, sets RESULT_OK, closes the
 * loading dialog and starts SyncService. Any failure code shows a failure toast and closes the
 * dialog.
 */
package com.valvafen.ui.user;

import android.app.Activity;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.service.SyncService;
import com.valvafen.ui.ToastUtil;

class LoginCallback2 implements RequestListener<User2> {

    private final LoginActivity activity;

    LoginCallback2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(User2 user2) {
        ToastUtil.showToast(activity, R.string.login_success);
        activity.setResult(Activity.RESULT_OK);
        activity.loadingDialog.dismiss();
        // The activity is not finished here; only its result is set.
        SyncService.startSyncService(activity);
    }

    @Override
    public void onCode(int code) {
        ToastUtil.showToast(activity, R.string.login_failed);
        activity.loadingDialog.dismiss();
    }
}
