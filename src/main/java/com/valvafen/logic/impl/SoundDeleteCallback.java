/*
 * Ends a sound deletion request. On success, sounds are resynced from preferences before the task
 * is reported; on failure, the task is reported with code 1.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.Callback;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.CloudFileTask;

class SoundDeleteCallback implements RequestListener<Void> {
    final SoundLogicImpl logic;
    final Callback listener;
    final CloudFileTask task;

    SoundDeleteCallback(SoundLogicImpl soundLogicImpl, Callback listener, CloudFileTask task) {
        this.logic = soundLogicImpl;
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void onCode(int code) {
        // Whatever code the server sent, the listener sees 1. listener is used without a null
        // check, so callers must supply one.
        listener.onResultWithCode(task, 1);
    }

    @Override
    public void onResult(Void result) {
        logic.syncSoundFromPrefs();
        listener.onResult(task);
    }
}
