/*
 * Receives the danmaku JSON fetched when voice recording starts and hands it to DanmakuParseTask
 * on the thread-pool executor, so parsing runs off the UI thread alongside other tasks. A failure
 * code only shows a toast.
 */
package com.valvafen.ui;

import android.os.AsyncTask;

import com.valvafen.logic.impl.request.RequestListener;

import org.json.JSONArray;

/**
 * 异步加载弹幕
 *
 */
 class DanmakuLoadCallback implements RequestListener<JSONArray> {

    final VoiceRecordListener parent;

    DanmakuLoadCallback(VoiceRecordListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(JSONArray array) {
        DanmakuParseTask parseTask = new DanmakuParseTask(this, array);
        parseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCode(int code) {
        ToastUtil.showToast(parent.voiceDialog.activity, "获取弹幕失败");
    }
}
