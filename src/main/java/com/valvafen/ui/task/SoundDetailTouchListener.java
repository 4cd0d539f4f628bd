/*
 * On the first touch of a gesture, hides the editor panel and sets editorClosed. Other actions are
 * ignored.
 */
package com.valvafen.ui.task;

import android.view.MotionEvent;
import android.view.View;

class SoundDetailTouchListener implements View.OnTouchListener {

	final SoundDetailActivity activity;

	SoundDetailTouchListener(SoundDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.editorPanel.setVisibility(View.GONE);
			activity.editorClosed = true;
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
