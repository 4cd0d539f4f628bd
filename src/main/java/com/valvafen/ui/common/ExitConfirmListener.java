package com.valvafen.ui.common;

import android.view.View;

/**
 * OK in the exit confirmation: logs out.
 */
class ExitConfirmListener implements View.OnClickListener {
    private final SettingActivity activity;

    ExitConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
    }
}
