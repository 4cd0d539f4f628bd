/*
 * Records microphone audio as AAC in an MPEG-4 container into one file, record.aac in the cache
 * directory, so each recording overwrites the last. prepare must run first to set filePath;
 * without it, startRecording returns false. While recording, a Timer runs RecordTickTask every
 * second to count seconds and signal tickHandler. stop and cancel both go through stopRecorder,
 * which releases the recorder, ends the timer and reports whether a recording was actually ended.
 */
package com.valvafen.ui.audio;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Handler;

import com.pelvavan.tools.supermoney.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

@SuppressLint("InlinedApi")
public class MediaAudioRecorder implements AudioRecorder {
	private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
	private static final int MAX_SECONDS = 30;

	AudioRecordListener listener;
	int elapsedSeconds;
	/**
	 * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * creates this recorder, and onTick runs there.
	 */
	@SuppressLint("HandlerLeak")
	Handler tickHandler = new RecordTickHandler(this);
	
	private static final String CACHE_DIR = "/.valvafen/cache/";

	private String filePath;
	private MediaRecorder recorder;
	private boolean recording = false;
	private Timer timer;

	
	@Override
	public void prepare() {
		createFile();
	}
	
	private void createFile() {
		try {
			String cacheDir = FileUtils.getStoragePath(CACHE_DIR);
			FileUtils.createDirs(cacheDir);
			// If finding or creating the directory fails, the error is printed and filePath stays
			// null, which startRecording treats as not prepared.
			filePath = cacheDir.concat("record.aac");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FileUtils.FileException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean startRecording(AudioRecordListener listener) {
		if (filePath != null) {
			// The listener is replaced on each start.
			this.listener = listener;
			recorder = new MediaRecorder();
			recorder.setAudioSource(AUDIO_SOURCE);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setAudioSamplingRate(44100);
			recorder.setOutputFile(filePath);
			try {
				recorder.prepare();
				recorder.start();
				recording = true;
				startTimer();
				if(this.listener != null) {
					this.listener.onStart();
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				recorder.release();
			}
		}
		return false;
	}

	private void startTimer() {
		elapsedSeconds = 0;
		timer = new Timer();
		// Counting starts from 0; the first tick comes after one second, then one every second.
		timer.schedule(new RecordTickTask(this), 1000, 1000);
		
	}

	@Override
	public String getFilePath() {
		return filePath;
	}
	
	@Override
	public int getElapsedSeconds() {
		return elapsedSeconds;
	}

	@Override
	public double getAmplitude() {
		// Reads the live recorder, so it is meaningful only between a successful startRecording
		// and stop.
		return recorder.getMaxAmplitude();
	}

	@Override
	public void stop() {
		// Example: stopped after 1.5 s, one tick has run and elapsedSeconds is 1, so onTooShort
		// fires; after 2.5 s it is 2 and onStop gets the path.
		if(stopRecorder()) {
			//如果录制时间太短就把文件删除了
			if(elapsedSeconds<=1) {
				if(listener != null) {
					listener.onTooShort(elapsedSeconds);
				}
				deleteFile();
				
			} else {
				if(listener != null) {
					listener.onStop(filePath, elapsedSeconds);
				}	
			}
			
		}
		
	}

	@Override
	public void cancel() {
		if(stopRecorder()) {
			deleteFile();
			stopRecorder();
			if(listener != null) {
				listener.onCancel();
			}
		}
		
	}

	@Override
	public void deleteFile() {
		if(filePath != null) {
			File file = new File(filePath);
			file.delete();
		}
	}
	
	
	private boolean stopRecorder() {
		if(recording) {
			try {
				try {
					// MediaRecorder.stop throws a RuntimeException when stopped too soon after
					// start; release still runs in finally and the exception is dropped, so the
					// timer is cancelled and recording cleared anyway.
					recorder.stop();
				} finally {
					recorder.release();
				}
			} catch (Exception e) {
			}
			if(timer != null) {
				timer.cancel();
				timer = null;
			}
			recording = false;
			// True only for the call that ended a recording, so callers report each recording
			// once.
			return true;
		}
		return false;
	}

	

}
