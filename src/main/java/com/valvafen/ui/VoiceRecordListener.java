/*
 * Drives the home screen's voice recording UI from recorder callbacks. onStart begins the rotating
 * animation and, when a danmakuView exists, fetches danmaku; each tick updates the time text;
 * onStop sends the recording for recognition. Every ending path (stop, cancel or too short)
 * refreshes the task count, clears the animation and calls j() on danmakuView if present.
 */
package com.valvafen.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.CloudFileTask;
import com.valvafen.ui.audio.AudioRecordListener;

import java.io.File;

/**
 * 语音回调
 *
 */
 class VoiceRecordListener implements AudioRecordListener {

    final HomeActivity.VoiceTouchListener voiceDialog;
    final HomeActivity activity;
    final TextView timeView;
    final TextView hintView;

    VoiceRecordListener(HomeActivity.VoiceTouchListener voiceDialog, HomeActivity activity, TextView timeView, TextView hintView) {
        this.voiceDialog = voiceDialog;
        this.activity = activity;
        this.timeView = timeView;
        this.hintView = hintView;
    }

    @Override
    public void onTick(int tick) {
        // Once the tick is above 30, each tick stops the recognizer and hides the recording
        // container.
        timeView.setText(voiceDialog.activity.formatDuration(tick));
        if (tick > 30) {
            voiceDialog.speechRecognizer.stop();
            voiceDialog.activity.recordingContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        Animation animation = AnimationUtils.loadAnimation(voiceDialog.activity, R.anim.auto_rotate_voice);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        if (animation != null) {
            voiceDialog.activity.rotatePhoto.startAnimation(animation);
        }

        // Danmaku are fetched only when the activity has a danmakuView, and the result goes
        // through DanmakuLoadCallback.
        if (voiceDialog.activity.danmakuView != null) {
            voiceDialog.activity.userLogic.fetchJsonList(new DanmakuLoadCallback(this));
        }
        hintView.setText(R.string.voice_speek);
        // Resets the time text to the formatted value for 0 at each start.
        timeView.setText(voiceDialog.activity.formatDuration(0));
    }

    @Override
    public void onStop(String path, int tick) {
        CloudFileTask task = new CloudFileTask();
        task.setLocalPath(path);
        // File.length gives 0 if the file is missing, so the task then reports a size of 0.
        task.setFileSize(new File(path).length());
        task.setDurationSeconds(tick);
        // The send result comes back through VoiceSendCallback, which shows a toast whether it
        // succeeds or fails.
        LogicProvider.getSoundLogic(voiceDialog.context).recognizeSound(task, new VoiceSendCallback(this));
        // The count is refreshed right after recognizeSound is called, before VoiceSendCallback
        // reports. It is refreshed again on success.
        voiceDialog.activity.refreshTaskCount();
        voiceDialog.activity.rotatePhoto.clearAnimation();
        if (voiceDialog.activity.danmakuView != null) {
            voiceDialog.activity.danmakuView.j();
        }
    }

    @Override
    public void onCancel() {
        voiceDialog.activity.refreshTaskCount();
        ToastUtil.showToast(voiceDialog.context, R.string.task_sound_canceled);
        voiceDialog.activity.rotatePhoto.clearAnimation();
        if (voiceDialog.activity.danmakuView != null) {
            voiceDialog.activity.danmakuView.j();
        }
    }


    @Override
    public void onTooShort(int tick) {
        voiceDialog.activity.refreshTaskCount();
        // ToastUtil switches to the application context, so passing the activity here instead of
        // voiceDialog.context gives the same toast.
        ToastUtil.showToast(voiceDialog.activity, R.string.task_sound_short);
        voiceDialog.activity.rotatePhoto.clearAnimation();
        if (voiceDialog.activity.danmakuView != null) {
            voiceDialog.activity.danmakuView.j();
        }
    }
}
