package com.valvafen.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvafen.dialog.DialogHelper;

/**
 * Registered by AboutActivity for ACTION_CHECK_VERSION_END: closes the checking dialog and shows
 * the new version or "already the latest".
 */
class VersionCheckReceiver extends BroadcastReceiver {
    private final AboutActivity activity;

    VersionCheckReceiver(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.checkingDialog.dismiss();
        DialogHelper.showVersionCheckResult(activity, intent);
    }
}
