/*
 * Image-ready callback that passes the chosen ticket image path to the ticket activity.
 */
package com.valvafen.ui.base;

import com.valvafen.ui.task.TicketImageHelper;

class TicketSelectionCallback implements TicketImageHelper.OnImageReadyListener {
	final BaseTicketActivity activity;

	TicketSelectionCallback(BaseTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageReady(String imagePath) {
		// A null path is dropped, so onTicketStatusChanged only receives real paths.
		if (imagePath != null) {
			activity.onTicketStatusChanged(imagePath);
		}
	}
}
