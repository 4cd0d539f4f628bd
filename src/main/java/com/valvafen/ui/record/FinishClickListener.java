/*
 * Closes the record activity when its view is tapped, setting no result and saving nothing.
 */
package com.valvafen.ui.record;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final AddRecordActivity activity;

	FinishClickListener(AddRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
