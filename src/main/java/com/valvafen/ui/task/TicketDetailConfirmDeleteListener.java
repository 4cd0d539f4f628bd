/*
 * Yes-button handler of the confirmation dialog built by TicketDetailDeleteListener. It reaches
 * TicketDetailActivity through that listener's itemListener and removes the record chosen in the
 * list.
 */
package com.valvafen.ui.task;

import android.app.Activity;
import android.view.View;

class TicketDetailConfirmDeleteListener implements android.view.View.OnClickListener {

	final TicketDetailDeleteListener deleteListener;

	TicketDetailConfirmDeleteListener(
			TicketDetailDeleteListener deleteListener) {
		super();
		this.deleteListener = deleteListener;
	}

	@Override
	public void onClick(View v) {
		// 2 marks the record as deleted
		deleteListener.itemListener.activity.record
				.setState(2);
		// updateEntry stores state 2; deleteRecord then deletes the record, or keeps it marked for the sync.
		deleteListener.itemListener.activity.ticketLogic
				.updateEntry(deleteListener.itemListener.activity.record);
		deleteListener.itemListener.activity.ticketLogic
				.deleteRecord(deleteListener.itemListener.activity.record);
		// Sets RESULT_OK so that the screen that started this one gets an OK result when it
		// finishes.
		deleteListener.itemListener.activity.setResult(Activity.RESULT_OK);
		deleteListener.itemListener.activity.resultAdapter
				.remove(deleteListener.itemListener.activity.record);
		deleteListener.itemListener.activity.resultAdapter
				.notifyDataSetChanged();
		// After the removal, a count of one hides the total; for example, 2 items become 1.
		if (deleteListener.itemListener.activity.resultAdapter
				.getCount() == 1) {
			deleteListener.itemListener.activity.totalText
					.setVisibility(View.GONE);
		}
	}

}
