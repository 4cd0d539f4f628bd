/*
 * Turns the server's reply to a name change made by UserProfileActivity.updateName into a toast
 * shown with the stored context. A result shows the update-success message, and this class leaves
 * the on-screen name as it is.
 */
package com.valvafen.ui.user;

import android.content.Context;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;

class NameUpdateCallback implements RequestListener<User2> {
    final UserProfileActivity activity;
    final Context            context;

    NameUpdateCallback(UserProfileActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResult(User2 result) {
        ToastUtil.showToast(context, R.string.user_profile_update_success);
    }

    @Override
    public void onCode(int error) {
        // Code 9 maps to the name-too-long message. Every other code gets the generic
        // update-failure message.
        switch (error) {
            case 9: {
                ToastUtil.showToast(context, R.string.user_profile_name_too_long);
            }
            break;
            default:
                ToastUtil.showToast(context, R.string.user_profile_update_failure);
        }
    }
}
