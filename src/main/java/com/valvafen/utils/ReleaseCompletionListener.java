/*
 * On playback end, releases the owner's player and then notifies whatever callback the owner holds
 * at that moment.
 */
package com.valvafen.utils;

import android.media.MediaPlayer;

class ReleaseCompletionListener implements MediaPlayer.OnCompletionListener {

    final SoundPlayer owner;

    ReleaseCompletionListener(SoundPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.release();
        if (owner.callback != null) {
            owner.callback.onCodeSent();
        }
    }
}
