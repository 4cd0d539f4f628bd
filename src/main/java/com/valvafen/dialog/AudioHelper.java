/*
 * Single shared helper that records microphone audio to a 3GPP file with AMR-NB encoding, plays
 * audio files and measures how long they are. It holds at most one recorder and one player, and
 * starting either one first stops the previous one. An optional IntervalPoller ticks the caller's
 * callback during recording or playback. The recordTimer field serves both, and
 * PlaybackCompletionListener stops it when playback ends. stopRecording returns what the timer's
 * stop() returns, or -1.
 */
package com.valvafen.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import com.valvafen.AppLog;
import com.valvafen.utils.IntervalPoller;

import java.io.IOException;

public class AudioHelper {

    /**
     * Non-null only while a recording is active, and isRecording depends on this. For that reason
     * both the failure path and stopRecording release it and set it back to null.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;

    private Context appContext;
    private static AudioHelper instance;

    /**
     * Package-private so PlaybackCompletionListener can stop it. Recording and playback share it,
     * so starting a timer for one replaces the timer of the other.
     */
    IntervalPoller recordTimer;

    private AudioHelper(Context context) {
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold on to an activity.
        this.appContext = context.getApplicationContext();
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public static AudioHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AudioHelper(context);
        }
        return instance;
    }

    public void startRecording(String filePath, final IntervalPoller.TickCallback callback) {
        // Releases any recorder still running before a new one is made, so at most one recorder
        // exists.
        stopRecording();
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: audio source, then output format, then output file
        // and encoder, all before prepare and start. A different order throws
        // IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(filePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
            recorder.start();

            startRecordTimer(callback);

        } catch (IOException e) {
            // On failure the recorder is released and nulled so isRecording reports false. No
            // timer was started, because startRecordTimer comes after start.
            AppLog.errorObject(e);
            recorder.release();
            recorder = null;
        }
    }

    private void startRecordTimer(final IntervalPoller.TickCallback callback) {
        // With a null callback nothing happens, and any existing timer keeps running.
        if (callback != null) {
            if (recordTimer != null) {
                recordTimer.stop();
            }
            recordTimer = new IntervalPoller();
            recordTimer.start(callback);
        }
    }

    /**
     * Returns 0 when MediaPlayer.create cannot open the file, and otherwise the player's duration
     * in milliseconds. The temporary player is released in finally even if getDuration throws.
     */
    public long getAudioDuration(String filePath) {
        AppLog.info("filePath:" + filePath);
        long duration = 0;
        Uri uri = Uri.parse(filePath);
        MediaPlayer player = MediaPlayer.create(appContext, uri);
        if (player == null) {
            return duration;
        }
        try {
            duration = player.getDuration();
        } finally {
            player.release();
        }
        return duration;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void playAudio(String filePath, MediaPlayer.OnCompletionListener listener, IntervalPoller.TickCallback callback) {
        // A null path does nothing. stopPlaying runs first and clears both player and timer, so if
        // create then fails the method returns with neither one set.
        if (filePath != null) {
            stopPlaying();
            Uri uri = Uri.parse(filePath);
            if (uri != null) {
                player = MediaPlayer.create(appContext, uri);
                if (player == null) {
                    return;
                }
                player.start();
                player.setOnCompletionListener(new PlaybackCompletionListener(this, listener));
            }

            if (callback != null) {
                startRecordTimer(callback);
            }
        }
    }

    public void stopPlaying() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // This also stops and clears a timer that was started for a recording.
        if (recordTimer != null) {
            recordTimer.stop();
            recordTimer = null;
        }
    }

    /**
     * Returns -1 when nothing is recording or no timer was running. MediaRecorder.stop throws a
     * RuntimeException when no valid audio was captured, and catching it lets release still run.
     */
    public long stopRecording() {
        long time = -1L;
        if (recorder != null) {
            // the timer only exists when recording was started with a callback
            if (recordTimer != null) {
                time = recordTimer.stop();
            }
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                AppLog.errorObject(e);
            }
            recorder.release();
            recorder = null;
            recordTimer = null;
        }
        return time;
    }
}
