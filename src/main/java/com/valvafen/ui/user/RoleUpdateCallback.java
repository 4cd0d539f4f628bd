/*
 * Handles the reply to a role change. On success it replaces the activity's user with the returned
 * one and shows a success toast; on failure it shows the process-failed text formatted with the
 * code.
 */
package com.valvafen.ui.user;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;

class RoleUpdateCallback implements RequestListener<User2> {
    final UserProfileActivity activity;

    RoleUpdateCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCode(int code) {
        ToastUtil.showToast(activity, activity.getString(R.string.process_failed, code));
    }

    @Override
    public void onResult(User2 result) {
        activity.user = result;
        ToastUtil.showToast(activity, R.string.user_profile_update_success);
    }
}
