/*
 * Edit entry of a record's action sheet. loadRecord runs before showEditPanel, and the item index
 * is ignored.
 */
package com.valvafen.ui.task;

import com.valvafen.ui.dlg.ActionSheetDialog;

class TicketDetailEditListener implements
		ActionSheetDialog.ActionSheetItemListener {

	final TicketDetailItemClickListener itemListener;

	TicketDetailEditListener(
			TicketDetailItemClickListener itemListener) {
		super();
		this.itemListener = itemListener;
	}

	@Override
	public void onClick(int which) {
		itemListener.activity.loadRecord();
		itemListener.activity.showEditPanel();
	}

}
