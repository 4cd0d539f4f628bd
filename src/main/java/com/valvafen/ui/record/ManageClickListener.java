/*
 * Passes taps on its view to the pie activity's onSyncClick, with no logic of its own.
 */
package com.valvafen.ui.record;

import android.view.View;

class ManageClickListener implements View.OnClickListener {
	final PieActivity activity;

	ManageClickListener(PieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onSyncClick();
	}
}
