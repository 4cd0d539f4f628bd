/*
 * Receives messages from SmsReader during the inbox import, saves each one through
 * BankManager.saveSmsRecord, and posts its body with the most recently reported total to the
 * task's handler. The total stays 0 if onCount was never called.
 */
package com.pelvavan.tools.supermoney.bank;

import android.os.Message;

import com.pelvavan.tools.supermoney.util.SmsReader;

import java.util.Date;

class SmsCallback implements SmsReader.SmsListener {
	final CacheLoadTask task;
	private int count;

	SmsCallback(CacheLoadTask task) {
		this.task = task;
	}

	@Override
	public void onFinished(int i) {
		// do nothing
	}

	@Override
	public void onCount(int count) {
		this.count = count;
	}

	@Override
	public void onSms(String smsBody, String address, Date date) {
		task.manager.saveSmsRecord(task.manager.context, smsBody, address, date);
		Message msg = task.handler.obtainMessage();
		msg.obj = smsBody;
		msg.arg1 = count;
		task.handler.sendMessage(msg);
	}
}
