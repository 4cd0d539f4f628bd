/*
 * Background task that imports the SMS inbox once. It hands SmsReader an SmsCallback, which stores
 * each message it receives through BankManager.saveSmsRecord and posts progress to the handler.
 * onPostExecute then notifies the listener.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.pelvavan.tools.supermoney.util.SmsReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CacheLoadTask extends AsyncTask<Void, Void, Void> {
	final BankManager manager;
	final Context context;
	final Handler handler;
	final BankManager.SyncListener listener;

	CacheLoadTask(BankManager manager, Context context, Handler handler, BankManager.SyncListener listener) {
		this.manager = manager;
		this.context = context;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		List<BankBill> bills = new ArrayList<BankBill>();

		SmsReader.readInbox(context, new SmsCallback(this));
		Collections.sort(bills, new DateDescComparator(this));
		// The same literal as BankManager.IS_CACHED_KEY. It is set only after readInbox returns,
		// so syncBankNumbers then finishes at once.
		manager.preferences.putBoolean("is_cached_key", true);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		notifyFinished(result);
	}

	protected void notifyFinished(Void result) {
		listener.onFinished();
	}

}
