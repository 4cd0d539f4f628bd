/*
 * Forwards a click on the attached view to the activity's playSound and passes nothing from the
 * view.
 */
package com.valvafen.ui.task;

import android.view.View;

class SoundDetailClickListener implements View.OnClickListener {

	final SoundDetailActivity activity;

	SoundDetailClickListener(SoundDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.playSound();
	}

}
