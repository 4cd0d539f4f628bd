/*
 * On each click, saves an entry through the activity's recordManager. It uses the four strings
 * given at construction, so repeated clicks send identical values.
 */
package com.valvafen.ui.task;

import android.view.View;

class WriteRecordShareClickListener implements View.OnClickListener {

	final WriteRecordDetailActivity activity;
	final String orgId;
	final String channel;
	final String kind;
	final String landtype;

	WriteRecordShareClickListener(
			WriteRecordDetailActivity activity, String orgId, String channel,
			String kind, String landtype) {
		super();
		this.activity = activity;
		this.orgId = orgId;
		this.channel = channel;
		this.kind = kind;
		this.landtype = landtype;
	}

	@Override
	public void onClick(View v) {
		activity.recordManager.saveEntry(orgId, channel, kind, landtype);
		
	}

}
