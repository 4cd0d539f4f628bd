/*
 * Receives the sound detail response. A non-null MediaTask opens the sound detail screen and a
 * null one is ignored. Any result code opens the task status screen with 1 when no network is
 * available and 0 otherwise.
 */
package com.valvafen.ui.adapter;

import com.pelvavan.tools.supermoney.util.NetworkUtils;
import com.valvafen.model.MediaTask;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.task.SoundDetailActivity;
import com.valvafen.ui.task.TaskStatusActivity;

class SoundCallback implements RequestListener<MediaTask> {

    final MessageAdapter adapter;

    SoundCallback(MessageAdapter messageAdapter) {
        this.adapter = messageAdapter;
    }

    @Override
    public void onCode(int resultCode) {
        if (!NetworkUtils.isNetworkAvailable(adapter.activity)) {
            TaskStatusActivity.start(adapter.activity, 1);
        } else {
            TaskStatusActivity.start(adapter.activity, 0);
        }
    }

    @Override
    public void onResult(MediaTask media) {
        if (media != null) {
            SoundDetailActivity.start(adapter.activity, media);
        }

    }
}
