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
		// Hides the right title view first, then reloads the preview without its strokes.
		activity.titleRightView.setVisibility(View.GONE);
		activity.previewView.refreshPreview();
		
	}

}
