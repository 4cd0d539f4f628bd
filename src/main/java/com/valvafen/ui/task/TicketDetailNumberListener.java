/*
 * Forwards each number the number board reports, unchanged, to the ticket detail activity's
 * saveRecord.
 */
package com.valvafen.ui.task;

import com.valvafen.ui.NumberBoardView;

class TicketDetailNumberListener implements
		NumberBoardView.OnNumberChangeListener {

	final TicketDetailActivity activity;

	TicketDetailNumberListener(TicketDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onNumberChanged(Double number) {
		activity.saveRecord(number);
	}

}
