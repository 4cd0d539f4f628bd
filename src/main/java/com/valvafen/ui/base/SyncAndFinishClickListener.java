/*
 * Click listener that closes the given StatsLogic, requests a sync through SyncService with the
 * value 4, then finishes the activity.
 */
package com.valvafen.ui.base;

import android.view.View;

import com.valvafen.logic.StatsLogic;
import com.valvafen.service.SyncService;

class SyncAndFinishClickListener implements View.OnClickListener {
	final BaseActivity activity;
	final StatsLogic saver;

	SyncAndFinishClickListener(BaseActivity activity, StatsLogic saver) {
		this.activity = activity;
		this.saver = saver;
	}

	@Override
	public void onClick(View v) {
		// Closed before the sync request, so the sync starts only after this logic is closed.
		saver.close();
		SyncService.requestSync(activity, 4);
		activity.finish();
	}
}
