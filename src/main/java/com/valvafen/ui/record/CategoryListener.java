/*
 * Forwards category events to the record activity. A selection needs no action here. A long press,
 * which the grid also reports on a second tap of the selected cell, opens the tag editor.
 */
package com.valvafen.ui.record;

import com.valvafen.model.Notification2;

class CategoryListener implements CategoryView.CategoryActionListener {
	final AddRecordActivity activity;

	CategoryListener(AddRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCategorySelected(Notification2 newItem) {

	}

	@Override
	public void onCategoryLongPressed(Notification2 newItem) {
		activity.openTagEditor();
	}
}
