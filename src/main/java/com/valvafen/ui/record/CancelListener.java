/*
 * Closes the record activity when its dialog is cancelled, so cancelling the dialog also leaves
 * the screen.
 */
package com.valvafen.ui.record;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final AddRecordActivity activity;

	CancelListener(AddRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
