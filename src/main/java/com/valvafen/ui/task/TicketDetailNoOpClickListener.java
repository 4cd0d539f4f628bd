/*
 * Click listener with an empty onClick. A view that has it registered takes taps without doing
 * anything.
 */
package com.valvafen.ui.task;

import android.view.View;

class TicketDetailNoOpClickListener implements View.OnClickListener {

	final TicketDetailActivity activity;

	TicketDetailNoOpClickListener(
			TicketDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
	}

}
