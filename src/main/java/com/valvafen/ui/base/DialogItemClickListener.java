/*
 * Wraps a menu-dialog item listener so that, after the wrapped listener handles a selection, the
 * owning FrameActivity recomputes its title-bar unread dot.
 */
package com.valvafen.ui.base;

import com.valvafen.ui.dlg.CustomListDialog;

class DialogItemClickListener implements CustomListDialog.OnItemSelectListener {
	final FrameActivity activity;
	final CustomListDialog.OnItemSelectListener listener;

	DialogItemClickListener(FrameActivity activity, CustomListDialog.OnItemSelectListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onItemSelected(CustomListDialog<?> dialog, int position) {
		if (listener != null) {
			listener.onItemSelected(dialog, position);
		}
		// Runs after the delegate so the dot reflects any badge change the delegate made; it runs
		// even when no delegate was given.
		FrameActivity.refreshPointView(activity);
	}
}
