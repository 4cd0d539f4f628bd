/*
 * Click handler for the OK button of the set-password reminder. It starts password verification
 * through SetPasswordActivity.startVerify from the activity it holds.
 */
package com.valvafen.dialog;

import android.app.Activity;
import android.view.View;

import com.valvafen.ui.password.SetPasswordActivity;

final class SetPasswordClickListener implements View.OnClickListener {
    final Activity activity;

    SetPasswordClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SetPasswordActivity.startVerify(activity);
    }
}
