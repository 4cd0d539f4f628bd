package com.valvafen.ui.common;

import com.valvafen.R;
import com.valvafen.service.aidl.ProgressInfo;
import com.valvafen.ui.ToastUtil;

/**
 * The sync run before a logout that was refused for unsynced records: when it completes the
 * logout starts again from the password check; a failure code is shown.
 */
class SyncListener implements com.valvafen.logic.sync.SyncListener {
    private final SettingActivity activity;

    SyncListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(long lastSyncTime, int syncRecordCount) {
        activity.progressDialog.dismiss();
        activity.checkPasswordThenConfirm();
    }

    /** Receives the failure code (see logic.sync.SyncListener). */
    @Override
    public void onPercent(int code) {
        activity.progressDialog.dismiss();
        ToastUtil.showToast(activity, R.string.sync_failure, code);
    }

    @Override
    public void onInfo(ProgressInfo progressInfo) {
    }
}
