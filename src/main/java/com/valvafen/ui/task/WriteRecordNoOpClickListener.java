/*
 * Click listener whose onClick does nothing. Registering it makes the view consume taps without
 * any action.
 */
package com.valvafen.ui.task;

import android.view.View;

class WriteRecordNoOpClickListener implements View.OnClickListener {

	final WriteRecordDetailActivity activity;

	WriteRecordNoOpClickListener(
			WriteRecordDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
	}

}
