/*
 * Stores a tapped record in the activity's record field and offers edit and delete in an action
 * sheet. Both item listeners read that field.
 */
package com.valvafen.ui.task;

import android.view.View;
import android.widget.AdapterView;

import com.valvafen.model.BillRecord;
import com.valvafen.ui.dlg.ActionSheetDialog;

class TicketDetailItemClickListener implements
		AdapterView.OnItemClickListener {

	final TicketDetailActivity activity;

	TicketDetailItemClickListener(
			TicketDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.record = (BillRecord) parent
				.getAdapter().getItem(position);
		// A null item from the adapter leaves record null, and no sheet is shown.
		if (activity.record != null) {
			// The sheet can be closed with back or by touching outside it.
			new ActionSheetDialog(activity)
					.builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("编辑",
							ActionSheetDialog.Color.Red,
							new TicketDetailEditListener(
									TicketDetailItemClickListener.this))
					.addSheetItem("删除",
							ActionSheetDialog.Color.Red,
							new TicketDetailDeleteListener(
									TicketDetailItemClickListener.this))
					.show();
		}
	}

}
