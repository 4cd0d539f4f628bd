/*
 * Handles the reply to a detail request for a record. A result with mode type 0 opens the ticket
 * detail screen and mode type 1 opens the sound detail screen; a null result or any other mode
 * opens nothing. On an error code it falls back to the write-record detail screen for the uid held
 * in the request.
 */
package com.valvafen.ui.record;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.logic.impl.request.StorageCredentials;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.task.SoundDetailActivity;
import com.valvafen.ui.task.TicketDetailActivity;
import com.valvafen.ui.task.WriteRecordDetailActivity;

class PieDetailCallback implements RequestListener<MediaTask> {
	final PieDetailActivity activity;
	final StorageCredentials logic;

	PieDetailCallback(PieDetailActivity activity, StorageCredentials logic) {
		this.activity = activity;
		this.logic = logic;
	}

	@Override
	public void onResult(MediaTask result) {
		if (result!=null) {
			int result2 = result.getModeType();
			switch (result2) {
				case 0:
					TicketDetailActivity.start(activity, result);
					break;
				case 1:
					SoundDetailActivity.start(activity, result);
					break;
			}
		}
	}

	@Override
	public void onCode(int errorCode) {
		// errorCode is not inspected, so every error takes this path.
		WriteRecordDetailActivity.start(activity, logic.value);
	}
}
