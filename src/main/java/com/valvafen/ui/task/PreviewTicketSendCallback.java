/*
 * Reports the outcome of sending a ticket with a toast. onResult shows the success string, and
 * onResultWithCode shows a failure message chosen by the error code.
 */
package com.valvafen.ui.task;

import com.valvafen.R;
import com.valvafen.logic.Callback;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.ToastUtil;

class PreviewTicketSendCallback implements
		Callback<MediaTask> {

	final PreviewTicketActivity activity;

	PreviewTicketSendCallback(
			PreviewTicketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(MediaTask task) {
		ToastUtil.showToast(activity,
				activity.getString(R.string.ticket_send_success));
	}

	@Override
	public void onResultWithCode(MediaTask task, int errorcode) {
		// Code -3 gets its own fixed message. Any other code is formatted into the
		// ticket_send_failure string.
		if (errorcode==-3) {
			ToastUtil.showToast(activity,
					"小票发送失败，请检查一下网络");
		}else {
			ToastUtil.showToast(activity,
					activity.getString(R.string.ticket_send_failure,
							errorcode));
		}
	}

}
