/*
 * Dismisses the helper's popup when its text is tapped, reading the dialog field at click time.
 */
package com.valvafen.utils;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
	final PopupTextHelper popupHelper;
	
	PopupDismissListener(PopupTextHelper app) {
		popupHelper = app;
	}
	
	@Override
	public void onClick(View v) {
		if (popupHelper.popupDialog.isShowing()) {
			popupHelper.popupDialog.dismiss();
		}
	}
}
