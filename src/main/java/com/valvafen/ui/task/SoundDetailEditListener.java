/*
 * Edit entry of a record's action sheet. bindRecord runs on the activity before openEditor, and
 * the item index is ignored.
 */
package com.valvafen.ui.task;

import com.valvafen.ui.dlg.ActionSheetDialog;

class SoundDetailEditListener implements
		ActionSheetDialog.ActionSheetItemListener {

	final SoundDetailItemClickListener itemListener;

	SoundDetailEditListener(SoundDetailItemClickListener itemListener) {
		super();
		this.itemListener = itemListener;
	}

	@Override
	public void onClick(int which) {
		itemListener.activity.bindRecord();
		itemListener.activity.openEditor();
	}

}
