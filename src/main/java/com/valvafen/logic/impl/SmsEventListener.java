/*
 * Forwards every SMS SDK event to SmsVerifyImpl's handler, packing event, result and data into
 * arg1, arg2 and obj for SmsHandler to unpack.
 */
package com.valvafen.logic.impl;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventListener extends EventHandler {
	final SmsVerifyImpl owner;

	SmsEventListener(SmsVerifyImpl owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		// hand the event over to the handler's thread
		Message msg = new Message();
		msg.arg1 = event;
		msg.arg2 = result;
		msg.obj = data;
		owner.handler.sendMessage(msg);
	}
}
