/*
 * Recording callback for SoundRecordingDialog. When a recording stops, it wraps the file in a
 * CloudFileTask with its path, size and duration and passes it to the sound logic for recognition.
 * Its other recording callbacks have empty bodies.
 */
package com.valvafen.ui.dlg;

import android.content.Context;

import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.CloudFileTask;
import com.valvafen.ui.audio.AudioRecordListener;

import java.io.File;

class SoundRecordListener implements AudioRecordListener {
    final SoundRecordingDialog dialog;
    final Context context;

    SoundRecordListener(SoundRecordingDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop(String file, int duration) {
        CloudFileTask task = new CloudFileTask();
        task.setLocalPath(file);
        // File.length returns 0 for a file that does not exist, so a missing file gives size 0
        // instead of an exception.
        task.setFileSize(new File(file).length());
        long durationValue = duration;
        try {
            // The duration is widened to long first; an IllegalStateException from setting it or
            // from recognizeSound is printed and not rethrown.
            task.setDurationSeconds(durationValue);
            LogicProvider.getSoundLogic(this.context).recognizeSound(task, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTick(int second) {
    }

    @Override
    public void onTooShort(int duration) {
    }
}
