/*
 * Turns the group button index into a record type for the activity: index 0 gives type 0, and any
 * other index gives 1, so index 2 also gives 1.
 */
package com.valvafen.ui.record;

import com.valvafen.ui.view.GroupButtonView;

class GroupButtonListener implements GroupButtonView.OnGroupSelectListener {
	final AddRecordActivity activity;

	GroupButtonListener(AddRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupSelected(int position) {
		int newType = position == 0 ? 0 : 1;
		activity.onTypeChanged(newType);
	}
}
