/*
 * Delete entry of a ticket record's action sheet, which asks for confirmation first.
 * TicketDetailConfirmDeleteListener does the removal when yes is pressed.
 */
package com.valvafen.ui.task;

import com.valvafen.R;
import com.valvafen.ui.dlg.ActionSheetDialog;
import com.valvafen.ui.dlg.CustomDialog;

class TicketDetailDeleteListener implements
		ActionSheetDialog.ActionSheetItemListener {

	final TicketDetailItemClickListener itemListener;

	TicketDetailDeleteListener(
			TicketDetailItemClickListener itemListener) {
		super();
		this.itemListener = itemListener;
	}

	@Override
	public void onClick(int which) {
		// With exactly one item in the adapter, the whole ticket is offered for deletion
		// instead.
		if (itemListener.activity.resultAdapter
				.getCount() == 1) {
			itemListener.activity
					.confirmDeleteTask(itemListener.activity.ticket);
		} else {
			// The message names the record that TicketDetailItemClickListener stored. The no
			// button has no listener of its own.
			CustomDialog dialog = CustomDialog
					.create(itemListener.activity);
			dialog.setMessage(itemListener.activity
					.getString(R.string.delete_confirm,
							itemListener.activity.record
									.getName()));
			dialog.setNegativeButton(R.string.btn_no);
			dialog.setPositiveButton(R.string.btn_yes,
					new TicketDetailConfirmDeleteListener(
							TicketDetailDeleteListener.this));
			dialog.show();
		}
	}

}
