/*
 * Completion listener for a MediaPlayer that reports the end of playback to a SoundPlayer callback
 * as onCodeSent. It leaves the player untouched and does nothing when the callback is null.
 */
package com.valvafen.utils;

import android.media.MediaPlayer;

class CallbackCompletionListener implements MediaPlayer.OnCompletionListener {

    final SoundPlayer owner;

    final SoundPlayer.PlaybackCallback callback;

    CallbackCompletionListener(SoundPlayer owner, SoundPlayer.PlaybackCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (callback != null) {
            callback.onCodeSent();
        }
    }
}
