/*
 * Plays short clips through one MediaPlayer per instance at 5% volume on the music stream. play
 * acts as a toggle: a call made while a clip is playing stops that clip instead of starting the
 * new one. Each start reports onSuccess, and both stop and natural completion release the player
 * and report onCodeSent.
 */
package com.valvafen.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.valvafen.R;

public class SoundPlayer {

    private Activity activity;
    private MediaPlayer player;
    private boolean playing = false;

    public SoundPlayer(Activity activity) {
        this.activity = activity;
    }

    PlaybackCallback callback;

    public void play(String uri,PlaybackCallback callback) {
        this.callback = callback;
        // The new callback is stored first, so the stop below notifies it rather than the previous
        // one.
        if (playing) {
            stop();
            return;
        }
        player = MediaPlayer.create(activity, Uri.parse(uri));
        // create returns null when the clip cannot be prepared, and then nothing plays and no
        // callback fires.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new CallbackCompletionListener(this,callback));
        startPlayback();
    }

    public void playChime() {
        if (playing) {
            stop();
        }
        // callback is left as is, so the last play caller's callback also receives the chime's
        // events.
        player = MediaPlayer.create(activity, R.raw.ching);
        if (player == null) {
            return;
        }
        startPlayback();
    }

    public void stop() {
        player.stop();
        release();
        if (callback != null) {
            callback.onCodeSent();
        }
    }

    final void release() {
        player.release();
        player = null;
        playing = false;
    }

    private void startPlayback() {
        playing = true;
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setVolume(0.05f, 0.05f);
        player.start();
        player.setOnCompletionListener(new ReleaseCompletionListener(this));
        if (callback != null) {
            callback.onSuccess();
        }
    }


    public interface PlaybackCallback {

        public void onSuccess();

        public void onCodeSent();
    }

}
