/*
 * Action sheet item handler that ignores which item was chosen and calls the activity's
 * confirmDelete.
 */
package com.valvafen.ui.task;

import com.valvafen.ui.dlg.ActionSheetDialog;

class WriteRecordItemClickListener implements ActionSheetDialog.ActionSheetItemListener {

	final WriteRecordDetailActivity activity;

	WriteRecordItemClickListener(
			WriteRecordDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		activity.confirmDelete();
	}

}
