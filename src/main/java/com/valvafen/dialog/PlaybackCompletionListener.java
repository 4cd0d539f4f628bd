/*
 * Wraps a caller's completion listener so that when playback ends it first stops AudioHelper's
 * shared timer and then forwards the event, but only if a listener was given. It reads recordTimer
 * directly, which is why that field is package-private.
 */
package com.valvafen.dialog;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioHelper audioHelper;
    final MediaPlayer.OnCompletionListener listener;

    PlaybackCompletionListener(AudioHelper audioHelper, MediaPlayer.OnCompletionListener listener) {
        this.audioHelper = audioHelper;
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (audioHelper.recordTimer != null) {
            audioHelper.recordTimer.stop();
        }
        if (listener != null) {
            this.listener.onCompletion(mediaPlayer);
        }
    }
}
