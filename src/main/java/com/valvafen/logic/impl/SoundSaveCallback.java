/*
 * Handles the end of a sound file upload. On failure, the task is marked failed and the upload's
 * code is passed on. On success, the upload's details and a new uid are stored in the task, which
 * is then submitted so that submitSound reports to the listener.
 */
package com.valvafen.logic.impl;

import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.valvafen.logic.Callback;
import com.valvafen.logic.impl.FileUploader.UploadListener;
import com.valvafen.logic.impl.FileUploader.UploadResult;
import com.valvafen.model.CloudFileTask;

/**
 * 上传语音后回调
 */
class SoundSaveCallback implements UploadListener {
    final SoundLogicImpl logic;
    final CloudFileTask task;
    final Callback listener;

    SoundSaveCallback(SoundLogicImpl soundLogicImpl, CloudFileTask task, Callback listener) {
        this.logic = soundLogicImpl;
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onError(int code) {
        // failure status
        task.setStatus(-3);
        // The listener may be null; the task's failed status is still set.
        if (listener != null) {
            listener.onResultWithCode(task, code);
        }
    }

    @Override
    public void onSuccess(UploadResult result) {
        // The upload's URL is kept as the file key, next to the remote hash, local hash and size.
        task.setFileKey(result.getUrl());
        task.setHash(result.getRemoteHash());
        task.setMd5(result.getLocalHash());
        task.setFileSize(result.getSize());
        // A fresh UUID is made on each success, so uploading the same task again gives it a new
        // uid.
        task.setUid(CommonUtils.generateUuid());

        logic.submitSound(task, listener);
    }
}
