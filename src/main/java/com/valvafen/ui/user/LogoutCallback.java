/*
 * Handles the logout result for UserCenterView, showing toasts through the given context.
 */
package com.valvafen.ui.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.ToastUtil;

class LogoutCallback implements RequestListener<Void> {

    private final UserCenterView view;
    private final Context context;

    LogoutCallback(UserCenterView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onCode(int code) {
        ToastUtil.showToast(context, R.string.user_profile_logout_failed);
        view.progressDialog.dismiss();
    }

    @Override
    public void onResult(Void obj) {
        SharedPreferences.Editor editor = view.context.getSharedPreferences("user", 0).edit();
        editor.putLong("from", 0L);
        editor.commit();
        ToastUtil.showToast(context, R.string.logout_success);
        view.progressDialog.dismiss();
    }
}
