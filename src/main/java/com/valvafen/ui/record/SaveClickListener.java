/*
 * Saves an entry built from name, money, remark and tag strings when its view is tapped,
 * broadcasts that records changed, then closes the activity.
 */
package com.valvafen.ui.record;

import android.view.View;

import com.valvafen.dialog.BroadcastSender;

class SaveClickListener implements View.OnClickListener {
	final AddRecordActivity activity;
	final String name;
	final String money;
	final String remark;
	final String tag;

	SaveClickListener(AddRecordActivity activity, String name, String money, String remark, String tag) {
		this.activity = activity;
		this.name = name;
		this.money = money;
		this.remark = remark;
		this.tag = tag;
	}

	@Override
	public void onClick(View view) {
		activity.recordLogic.saveEntry(name, money, remark, tag);
		// The broadcast goes out only after the save, so anything reloading on it sees the new
		// entry.
		BroadcastSender.sendRecordUpdated(activity);
		activity.finish();
	}
}
