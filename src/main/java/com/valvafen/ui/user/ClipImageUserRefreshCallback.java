package com.valvafen.ui.user;

import android.app.Activity;

import com.valvafen.R;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;

/**
 * After the new icon is uploaded and the user reloaded: tells the app the profile changed and
 * closes the clip screen with RESULT_OK.
 */
class ClipImageUserRefreshCallback implements RequestListener<User2> {
    private final ClipImageUploadCallback uploadCallback;

    ClipImageUserRefreshCallback(ClipImageUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onResult(User2 user) {
        ClipImageActivity activity = uploadCallback.activity;
        BroadcastSender.sendUpdateProfile(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onCode(int code) {
        ToastUtil.showToast(uploadCallback.activity, R.string.upload_user_icon_error);
    }
}
