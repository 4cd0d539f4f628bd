/*
 * Reports the outcome of sending a voice recording. Success refreshes the home task count and
 * shows a success toast. Failure shows a toast: a fixed network hint for code -3, and otherwise
 * the failure string formatted with the code.
 */
package com.valvafen.ui;

import com.valvafen.R;
import com.valvafen.logic.Callback;
import com.valvafen.model.CloudFileTask;

/**
 * 语音回调
 *
 */
 class VoiceSendCallback implements Callback<CloudFileTask> {

    final VoiceRecordListener parent;

    VoiceSendCallback(VoiceRecordListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(CloudFileTask data) {
        parent.voiceDialog.activity.refreshTaskCount();
        ToastUtil.showToast(parent.voiceDialog.context, R.string.sound_sent_success);
    }

    @Override
    public void onResultWithCode(CloudFileTask data, int code) {
        if (code == -3) {
            ToastUtil.showToast(parent.voiceDialog.context, "语音任务发送失败，请检查一下网络");
        } else {
            ToastUtil.showToast(parent.voiceDialog.context, parent.voiceDialog.activity.getString(R.string.sound_sent_failure, code));
        }
    }
}
