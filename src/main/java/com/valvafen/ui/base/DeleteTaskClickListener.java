/*
 * Click listener bound to one task: on click it passes that task to the activity's deleteTask, so
 * the task is fixed when the listener is created, not read at click time.
 */
package com.valvafen.ui.base;

import android.view.View;

import com.valvafen.model.MediaTask;

class DeleteTaskClickListener implements View.OnClickListener {
	final BaseTaskActivity activity;
	final MediaTask task;

	DeleteTaskClickListener(BaseTaskActivity activity, MediaTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// The confirmation dialog's OK button: deletes the task.
		activity.deleteTask(task);
	}
}
