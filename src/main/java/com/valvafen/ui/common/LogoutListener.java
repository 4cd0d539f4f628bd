package com.valvafen.ui.common;

import android.content.Context;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.ToastUtil;

/**
 * Result of the logout request: the progress dialog closes either way; success closes the
 * settings screen.
 */
class LogoutListener implements RequestListener<Void> {
    private final SettingActivity activity;
    private final Context context;

    LogoutListener(SettingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResult(Void result) {
        activity.progressDialog.dismiss();
        ToastUtil.showToast(context, R.string.logout_success);
        activity.finish();
    }

    @Override
    public void onCode(int code) {
        activity.progressDialog.dismiss();
        ToastUtil.showToast(context, R.string.user_profile_logout_failed);
    }
}
