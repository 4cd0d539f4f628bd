/*
 * Callbacks a recorder uses to report start, ticks, result and cancellation.
 */
package com.valvafen.ui.audio;

public interface AudioRecordListener {
	void onStart();
	void onStop(String filePath, int seconds);
	void onTick(int seconds);
	void onCancel();
	void onTooShort(int seconds);
}
