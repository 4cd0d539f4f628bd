/*
 * On each click, saves an entry through the activity's recordLogic. It uses the four strings fixed
 * at construction, so every click sends the same values.
 */
package com.valvafen.ui.task;

import android.view.View;

class SoundDetailShareClickListener implements View.OnClickListener {

	final SoundDetailActivity activity;
	final String orgId;
	final String channel;
	final String kind;
	final String landtype;

	SoundDetailShareClickListener(SoundDetailActivity activity, String orgId, String channel, String kind,
			String landtype) {
		super();
		this.activity = activity;
		this.orgId = orgId;
		this.channel = channel;
		this.kind = kind;
		this.landtype = landtype;
	}

	@Override
	public void onClick(View v) {
		activity.recordLogic.saveEntry(orgId, channel, kind, landtype);

	}

}
