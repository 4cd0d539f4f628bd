/*
 * Reacts to a sound upload. On success it plays the sound and dismisses the activity's loading
 * dialog. On error it only dismisses the dialog, and progress is ignored.
 */
package com.valvafen.ui.task;

import com.pelvavan.tools.framework.FileUploader;
import com.valvafen.utils.SoundPlayer;
import com.valvafen.utils.SoundPlayer.PlaybackCallback;

class SoundDetailUploadCallback implements
		FileUploader.UploadListener {

	final SoundDetailActivity activity;
	final SoundPlayer uploader;
	final PlaybackCallback callback;

	SoundDetailUploadCallback(SoundDetailActivity activity,
			SoundPlayer uploader, PlaybackCallback callback) {
		super();
		this.activity = activity;
		this.uploader = uploader;
		this.callback = callback;
	}

	@Override
	public void onUploadSuccess(String responseBody, String soundPath) {
		// The two strings are joined with no separator; for example, "a/" and "b.amr" give
		// "a/b.amr".
		String url = responseBody + soundPath;
		uploader.play(url, callback);
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onUploadProgress(long current, long count) {
		
	}

	@Override
	public void onUploadError(Exception error) {
		activity.loadingDialog.dismiss();
	}

}
