/*
 * Forwards each message to the listener: obj's text as info, arg1 as total, and a counter that
 * starts at 0 and rises by one per message. msg.obj must be non-null.
 */
package com.pelvavan.tools.supermoney.bank;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	private int count = 0;
	final BankManager manager;
	final BankManager.SyncListener listener;

	ProgressHandler(BankManager manager, BankManager.SyncListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		String info = msg.obj.toString();
		int total = msg.arg1;
		listener.onProgress(info, total, count++);
	}
}
