/*
 * Yes-button handler of the confirmation dialog built by SoundDetailDeleteListener. It reaches the
 * activity through that listener's itemListener and removes the record that was chosen in the
 * list.
 */
package com.valvafen.ui.task;

import android.app.Activity;
import android.view.View;

class SoundDetailConfirmDeleteListener implements android.view.View.OnClickListener {

	final SoundDetailDeleteListener deleteListener;

	SoundDetailConfirmDeleteListener(SoundDetailDeleteListener deleteListener) {
		super();
		this.deleteListener = deleteListener;
	}

	@Override
	public void onClick(View v) {
		// 2 marks the record as deleted
		deleteListener.itemListener.activity.currentRecord
				.setState(2);
		// updateEntry stores state 2; deleteRecord then deletes the record, or keeps it marked for the sync.
		deleteListener.itemListener.activity.recordLogic
				.updateEntry(deleteListener.itemListener.activity.currentRecord);
		deleteListener.itemListener.activity.recordLogic
				.deleteRecord(deleteListener.itemListener.activity.currentRecord);
		// RESULT_OK is set so that the screen that started this one gets an OK result when it
		// finishes.
		deleteListener.itemListener.activity.setResult(Activity.RESULT_OK);
		deleteListener.itemListener.activity.recordAdapter
				.remove(deleteListener.itemListener.activity.currentRecord);
		deleteListener.itemListener.activity.recordAdapter
				.notifyDataSetChanged();
		// After the removal, a count of one hides the total. For example, 3 items become 2 and the
		// total stays; 2 items become 1 and it is hidden.
		if (deleteListener.itemListener.activity.recordAdapter
				.getCount() == 1) {
			deleteListener.itemListener.activity.totalText
					.setVisibility(View.GONE);
		}
	}

}
