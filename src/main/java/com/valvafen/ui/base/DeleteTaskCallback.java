/*
 * Handles the outcome of a task delete request made from BaseTaskActivity. On an error code it
 * shows a failure toast with that code and closes the loading dialog. On success it closes the
 * dialog, shows a success toast, returns RESULT_OK and finishes the activity.
 */
package com.valvafen.ui.base;

import android.app.Activity;
import android.content.Context;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.ToastUtil;

class DeleteTaskCallback implements RequestListener<Void> {
	final BaseTaskActivity activity;
	final Context context;

	DeleteTaskCallback(BaseTaskActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onCode(int errorCode) {
		// The error code is the format argument of the failure string, so the toast shows the
		// numeric code.
		String error = activity.getString(R.string.ticket_delete_failure, errorCode);
		ToastUtil.showToast(context, error);
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onResult(Void result) {
		activity.loadingDialog.dismiss();
		ToastUtil.showToast(activity, R.string.task_delete_success);
		// Lets the activity that started this one for a result know the delete succeeded.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
