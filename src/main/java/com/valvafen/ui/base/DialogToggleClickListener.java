/*
 * Click listener for the right title menu button; each click shows or hides the activity's list
 * dialog.
 */
package com.valvafen.ui.base;

import android.view.View;

class DialogToggleClickListener implements View.OnClickListener {
	final FrameActivity activity;

	DialogToggleClickListener(FrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleDialog();
	}

}
