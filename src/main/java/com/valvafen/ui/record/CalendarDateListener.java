/*
 * Applies the year and month picked in the calendar dialog to the pie view, setting both before it
 * asks the view to reload its records.
 */
package com.valvafen.ui.record;

import com.valvafen.ui.CalendarDialog;

class CalendarDateListener implements CalendarDialog.OnMonthClickListener {
	final PieView view;

	CalendarDateListener(PieView view) {
		this.view = view;
	}

	@Override
	public void onClick(int year, int month) {
		view.year = year;
		view.month = month;
		view.loadRecords();
	}
}
