/*
 * Runs on the handler's thread and forwards the recorder's current elapsedSeconds to the
 * listener's onTick, if one is set.
 */
package com.valvafen.ui.audio;

import android.os.Handler;
import android.os.Message;

class RecordTickHandler extends Handler {
	final MediaAudioRecorder recorder;

	RecordTickHandler(MediaAudioRecorder recorder) {
		this.recorder = recorder;
	}
	@Override
	public void handleMessage(Message message) {
		if(recorder.listener != null) {
			recorder.listener.onTick(recorder.elapsedSeconds);
		}
	}
}
