/*
 * Base for record screens. onCreate creates a loading dialog and registers a receiver for the
 * record-updated and delete broadcasts, and onDestroy unregisters it. onRecordEvent is an empty
 * hook for subclasses.
 */
package com.valvafen.ui.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.TicketLogic;
import com.valvafen.ui.dlg.CustomDialog;

/**
 * <p>
 * 记录相关界面的基类
 */
public abstract class BaseRecordActivity extends FrameActivity {

	protected CustomDialog dialog;
	protected TicketLogic recordService;
	private BroadcastReceiver recordReceiver;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		dialog = DialogHelper.createLoadingDialog(this);
		onSuccess();
	}

	/**
	 * Registered from onCreate to onDestroy, so broadcasts are received even while the activity is
	 * paused.
	 */
	private void onSuccess() {
		recordReceiver = new RecordActionReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.valvafen.ACTION_RECORD_UPDATED");
		intentFilter.addAction("com.valvafen.ACTION_DELETE");
		registerReceiver(recordReceiver, intentFilter);
	}

	protected void onRecordEvent(String action, Intent intent) {
		// 请重写此方法，响应记录事件。
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset stop a second onDestroy from unregistering twice, which would
		// throw IllegalArgumentException.
		if (recordReceiver != null) {
			unregisterReceiver(recordReceiver);
			recordReceiver = null;
		}
	}
}
