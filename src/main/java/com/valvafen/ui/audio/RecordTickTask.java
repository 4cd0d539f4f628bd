/*
 * Timer task that posts a tick message, then increments the recorder's seconds count on the timer
 * thread.
 */
package com.valvafen.ui.audio;

import java.util.TimerTask;

class RecordTickTask extends TimerTask {
	final MediaAudioRecorder recorder;

	RecordTickTask(MediaAudioRecorder recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void run() {
		recorder.tickHandler.sendEmptyMessage(0);
		recorder.elapsedSeconds++;
	}
}
