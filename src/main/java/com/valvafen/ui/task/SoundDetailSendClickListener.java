package com.valvafen.ui.task;

import android.view.View;

class SoundDetailSendClickListener implements View.OnClickListener {

	final SoundDetailActivity activity;

	SoundDetailSendClickListener(
			SoundDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Asks to delete the activity's current task whenever the attached view is clicked.
		activity.confirmDeleteTask(activity.task);
	}

}
