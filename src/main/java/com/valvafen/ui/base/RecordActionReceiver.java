/*
 * Broadcast receiver that forwards each received action and intent to the record activity's
 * onRecordEvent; which actions arrive depends on the filter it is registered with.
 */
package com.valvafen.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RecordActionReceiver extends BroadcastReceiver {
	final BaseRecordActivity activity;

	RecordActionReceiver(BaseRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		activity.onRecordEvent(action, intent);
	}
}
