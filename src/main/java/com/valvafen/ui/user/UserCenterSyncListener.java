/*
 * Reacts to sync events from the user center, where a sync runs before logout.
 */
package com.valvafen.ui.user;

import com.valvafen.R;
import com.valvafen.logic.sync.SyncListener;
import com.valvafen.service.aidl.ProgressInfo;
import com.valvafen.ui.ToastUtil;

/**
 * 用户中心，同步监听器
 */
class UserCenterSyncListener implements SyncListener {

    private final UserCenterView view;

    UserCenterSyncListener(UserCenterView view) {
        this.view = view;
    }

    /**
     * The progress dialog is closed first, then the password check that precedes logout begins.
     */
    @Override
    public void onComplete(long lastSyncTime, int syncRecordCount) {
        view.progressDialog.dismiss();
        // 验证用户的密码
        view.checkPasswordThenLogout();
    }

    /**
     * A percent report is treated as a failure: the dialog closes and the percent fills the
     * sync_failure message.
     */
    @Override
    public void onPercent(int percent) {
        view.progressDialog.dismiss();
        String formattedString = view.getFormattedString(R.string.sync_failure, percent);
        ToastUtil.showToast(view.activity, formattedString);
    }

    /**
     * Progress details are ignored.
     */
    @Override
    public void onInfo(ProgressInfo progressInfo) {

    }
}
