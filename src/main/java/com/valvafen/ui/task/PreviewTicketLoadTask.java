/*
 * Processes a ticket away from the UI thread and then hands it to the activity for upload.
 * doInBackground runs processImage and sends a broadcast with code 3 before it returns.
 * onPostExecute then passes the processed ticket to uploadTicket on the UI thread.
 */
package com.valvafen.ui.task;

import android.os.AsyncTask;

import com.valvafen.dialog.BroadcastSender;
import com.valvafen.model.MediaTask;

class PreviewTicketLoadTask extends
		AsyncTask<Void, Void, MediaTask> {

	final PreviewTicketActivity activity;
	final MediaTask ticket;

	PreviewTicketLoadTask(
			PreviewTicketActivity activity, MediaTask ticket) {
		super();
		this.activity = activity;
		this.ticket = ticket;
	}

	@Override
	protected MediaTask doInBackground(Void... params) {
		MediaTask ticket = activity.ticketUploader.processImage(this.ticket);
		BroadcastSender.sendTicketTask(activity, 3);
		return ticket;
	}

	@Override
	protected void onPostExecute(MediaTask result) {
		showTicket(result);
	}

	protected void showTicket(MediaTask result) {
		activity.uploadTicket(result);
	}

}
