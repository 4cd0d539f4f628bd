/*
 * Logs the outcome of a push registration started by PushRegisterImpl; neither result retries or
 * changes any state.
 */
package com.valvafen.logic.impl;

import com.valvafen.AppLog;
import com.tencent.android.tpush.XGIOperateCallback;

class PushCallback implements XGIOperateCallback {
	final PushRegisterImpl owner;

	PushCallback(PushRegisterImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object arg0, int arg1) {
		AppLog.info("register push success");
	}

	@Override
	public void onFail(Object arg0, int arg1, String msg) {
		AppLog.info("register push failed. msg is " + msg);
	}
}
