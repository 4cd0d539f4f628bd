/*
 * Cancel listener for a dialog on the write record screen. onCancel is empty, so cancelling runs
 * no extra step.
 */
package com.valvafen.ui.task;

import android.content.DialogInterface;

class WriteRecordCancelListener implements DialogInterface.OnCancelListener {

	final WriteRecordDetailActivity activity;

	WriteRecordCancelListener(
			WriteRecordDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

}
