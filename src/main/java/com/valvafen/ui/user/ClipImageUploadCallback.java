package com.valvafen.ui.user;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;

class ClipImageUploadCallback implements RequestListener<User2> {

    final ClipImageActivity activity;

    ClipImageUploadCallback(ClipImageActivity activity) {
        this.activity = activity;
    }

    /**
     * The upload has already stored the returned user, so the dialog is dismissed and the refresh
     * callback is answered with that user at once; it receives this callback, not the activity.
     */
    @Override
    public void onResult(User2 user) {
        try {
            activity.loadingDialog.dismiss();
            new ClipImageUserRefreshCallback(this).onResult(user);
        } catch (Exception e) {
            // Exceptions from dismiss or refresh are only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onCode(int code) {
        // The dialog is dismissed before the error toast; the activity stays open.
        activity.loadingDialog.dismiss();
        ToastUtil.showToast(activity, R.string.upload_user_icon_error);
    }
}
