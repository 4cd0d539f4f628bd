/*
 * Cancel listener for a dialog on the sound detail screen. onCancel is empty, so cancelling the
 * dialog runs no extra step.
 */
package com.valvafen.ui.task;

import android.content.DialogInterface;

class SoundDetailCancelListener implements DialogInterface.OnCancelListener {

	final SoundDetailActivity activity;

	SoundDetailCancelListener(
			SoundDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

}
