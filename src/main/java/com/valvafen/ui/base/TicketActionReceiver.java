/*
 * Broadcast receiver that forwards each received action and intent to the ticket activity's
 * onTicketEvent; which actions arrive depends on the filter it is registered with.
 */
package com.valvafen.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TicketActionReceiver extends BroadcastReceiver {
	final BaseTicketActivity activity;

	TicketActionReceiver(BaseTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		activity.onTicketEvent(action, intent);
	}
}
