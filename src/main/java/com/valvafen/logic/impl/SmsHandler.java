/*
 * Turns SMS SDK events relayed by SmsEventListener into calls on SmsVerifyImpl's current
 * VerifyCallback, on the thread whose Looper the handler was built with.
 */
package com.valvafen.logic.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SmsHandler extends Handler {
	final SmsVerifyImpl owner;

	SmsHandler(SmsVerifyImpl owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		Log.e("event", "event=" + event);
		// -1 marks a completed event, anything else carries an error
		if (result == -1) {
			// Completed events other than 2 and 3 reach no callback.
			switch (event) {
			case 2: // code requested
				if (owner.verifyCallback != null) {
					owner.verifyCallback.onSuccess();
				}
				break;
			case 3: // code submitted
				if (owner.verifyCallback != null) {
					owner.verifyCallback.onCodeSent();
				}
				break;
			default:
				break;
			}
		} else {
			((Throwable) data).printStackTrace();
			// The cast just above assumes data is a Throwable whenever result is not -1.
			if (owner.verifyCallback != null) {
				owner.verifyCallback.onFailure();
			}
		}
	}
}
