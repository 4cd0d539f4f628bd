/*
 * Deletes one record from the pie detail screen and tells the activity. It marks the result as OK
 * so the screen that opened it can reload, and shows a confirmation toast.
 */
package com.valvafen.ui.record;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valvafen.R;
import com.valvafen.model.BillRecord;
import com.valvafen.ui.ToastUtil;

class DeleteClickListener implements View.OnClickListener {
	final PieDetailActivity activity;
	final BillRecord record;
	final Context context;

	DeleteClickListener(PieDetailActivity activity, BillRecord record, Context context) {
		this.activity = activity;
		this.record = record;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		activity.recordService.deleteRecord(record);
		activity.onSuccess();
		activity.setResult(Activity.RESULT_OK);
		ToastUtil.showToast(context, R.string.record_detail_delete_successs);
		
		// This is checked after onSuccess has run, so the screen closes once its list has nothing
		// left to show.
		if (activity.adapter.isEmpty()) {
			activity.finish();
		}
	}
}
