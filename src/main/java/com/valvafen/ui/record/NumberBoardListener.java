/*
 * Saves a record each time the number board reports a new value, passing that value straight to
 * the activity's saveRecord.
 */
package com.valvafen.ui.record;

import com.valvafen.ui.NumberBoardView;

class NumberBoardListener implements NumberBoardView.OnNumberChangeListener {
	final AddRecordActivity activity;

	NumberBoardListener(AddRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNumberChanged(Double newNumber) {
		activity.saveRecord(newNumber);
	}
}
