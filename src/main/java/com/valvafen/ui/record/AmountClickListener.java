/*
 * Saves a record for a fixed amount when its view is tapped; the amount is set when the listener
 * is built, and the activity does the saving.
 */
package com.valvafen.ui.record;

import android.view.View;

class AmountClickListener implements View.OnClickListener {
	final AddRecordActivity activity;
	final double amount;

	AmountClickListener(AddRecordActivity activity, double amount) {
		this.activity = activity;
		this.amount = amount;
	}

	@Override
	public void onClick(View view) {
		activity.saveRecord(amount);
	}
}
