/*
 * Opens the detail screen that matches a tapped task's mode type. Mode 0 starts
 * TicketDetailActivity, and mode 1 starts SoundDetailActivity.
 */
package com.valvafen.ui.task;

import android.view.View;
import android.widget.AdapterView;

import com.valvafen.model.MediaTask;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

	final TaskActivity activity;

	TaskItemClickListener(TaskActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MediaTask ticket = (MediaTask) parent
				.getItemAtPosition(position);
		// Any other mode type matches no case, so that tap opens nothing.
		switch (ticket.getModeType()) {
		case 0:
			TicketDetailActivity.start(activity, ticket);
			break;
		case 1:
			SoundDetailActivity.start(activity, ticket);
			break;
		}
	}

}
