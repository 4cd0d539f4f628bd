/*
 * Base for screens that record bills from photos. onCreate fetches the user and ticket logic and
 * the image helper, and registers a receiver for ticket-task and ticket-list broadcasts until
 * onDestroy. onSuccess and onCodeSent send a logged-out user to email registration; otherwise they
 * start picking from the album or taking a photo. onActivityResult dispatches successful results
 * by request code.
 */
package com.valvafen.ui.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.valvafen.AppLog;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.TicketLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.ui.task.TicketImageHelper;
import com.valvafen.ui.user.RegisterEmailActivity;

/**
 * <p>
 * 用拍照记录界面的基类
 */
public abstract class BaseTicketActivity extends BaseTaskActivity {
	private BroadcastReceiver ticketReceiver;
	protected ProfileLogic accountService;
	protected TicketLogic ticketTaskService;
	protected TicketImageHelper ticketHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.accountService = LogicProvider.getUserLogic(this);
		this.ticketTaskService = LogicProvider.getTicketLogic(this);
		this.ticketHandler = TicketImageHelper.getInstance(this);
		AppLog.info("BaseTicketActivity onCreate");
		registerTicketReceiver();
	}

	private void registerTicketReceiver() {
		ticketReceiver = new TicketActionReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.valvafen.ACTION_TICKET_TASK");
		intentFilter.addAction("com.valvafen.ACTION_TICKET_LIST_UPDATED");
		registerReceiver(ticketReceiver, intentFilter);
	}

	protected void onTicketEvent(String event, Intent intent) {
		// 请重写此方法，用于响应拍照事件。
	}


	protected void onSuccess() {
		boolean onSuccess = accountService.isLoggedIn();
		if (!onSuccess) {
			RegisterEmailActivity.start(this);
		} else {
			TicketImageHelper.pickFromAlbum(this);
		}
	}

	/**
	 * The photo attempt is counted before the login check, so taps by logged-out users are counted
	 * too.
	 */
	protected void onCodeSent() {
		pageTracker.onTakePhotoTicket();
		boolean onSuccess = accountService.isLoggedIn();
		if (!onSuccess) {
			RegisterEmailActivity.start(this);
		} else {
			ticketHandler.takePhoto();
		}
	}

	/**
	 * Final, so subclasses receive results only through onTicketIntent, onFailure and the image
	 * helper's callback.
	 */
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 23 is not excluded from the else branch, so it calls onTicketIntent and then
		// handleResult. Code 18 calls only onFailure, and every other code calls only
		// handleResult.
		if (resultCode == RESULT_OK) {
			if (requestCode == 23) {
				this.onTicketIntent(data);
			}
			if (requestCode == 18) {
				onFailure();
			} else {
				ticketHandler.handleResult(requestCode, data
						, new TicketSelectionCallback(this));
			}
		}
	}

	protected void onFailure() {
		// 可以重写此方法，请求码为18的结果返回时触发。
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ticketReceiver != null) {
			unregisterReceiver(ticketReceiver);
			ticketReceiver = null;
		}
	}

	protected abstract void onTicketStatusChanged(String pageNo);

	protected abstract void onTicketIntent(Intent data);


}
