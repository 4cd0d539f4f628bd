package com.valvafen.ui.task;

import android.view.View;

class PreviewTicketHideClickListener implements View.OnClickListener {

	final PreviewTicketActivity activity;

	PreviewTicketHideClickListener(
			PreviewTicketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hides the right title view first, then closes the preview.
		activity.titleRightView.setVisibility(View.GONE);
		activity.previewView.close();
		
	}

}
