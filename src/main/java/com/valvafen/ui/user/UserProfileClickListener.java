/*
 * On click, calls UserProfileActivity.requestEmailValidation; the clicked view is not used.
 */
package com.valvafen.ui.user;

import android.view.View;

class UserProfileClickListener implements View.OnClickListener {

    private final UserProfileActivity activity;

    UserProfileClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestEmailValidation();
    }
}
