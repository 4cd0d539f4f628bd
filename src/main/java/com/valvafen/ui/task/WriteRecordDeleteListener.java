/*
 * Action sheet item handler that calls the activity's onSuccess and then showEditPanel, in that
 * order. It ignores the item index.
 */
package com.valvafen.ui.task;

import com.valvafen.ui.dlg.ActionSheetDialog;

class WriteRecordDeleteListener implements ActionSheetDialog.ActionSheetItemListener {

	final WriteRecordDetailActivity activity;

	WriteRecordDeleteListener(
			WriteRecordDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		activity.onSuccess();
		activity.showEditPanel();
	}

}
