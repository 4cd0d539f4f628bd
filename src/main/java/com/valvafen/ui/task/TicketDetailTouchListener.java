/*
 * On the first touch of a gesture, hides writePanel and sets panelHidden. Returning false lets the
 * view go on handling the touch.
 */
package com.valvafen.ui.task;

import android.view.MotionEvent;
import android.view.View;

class TicketDetailTouchListener implements View.OnTouchListener {

	final TicketDetailActivity activity;

	TicketDetailTouchListener(TicketDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.writePanel.setVisibility(View.GONE);
			activity.panelHidden = true;
			break;
		}
		return false;
	}

}
