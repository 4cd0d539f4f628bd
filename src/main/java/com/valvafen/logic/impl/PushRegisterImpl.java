/*
 * Ties push registration to the logged-in user. onSyncFinish first drops any earlier registration
 * and then registers under an account name built from the user id; onSyncStart only unregisters.
 */
package com.valvafen.logic.impl;

import android.content.Context;

import com.valvafen.logic.SyncCodes;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.model.User2;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class PushRegisterImpl implements SyncCodes {
	private Context context;

	PushRegisterImpl(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void onSyncFinish() {
		ProfileLogic userLogic = LogicProvider.getUserLogic(context);
		User2 user = userLogic.getUser();
		// With no user nothing happens, and any earlier registration stays active.
		if (user != null) {
			onSyncStart();
			pushCallback = new PushCallback(this);
			// The literal comparison is always false, so user id 42 registers as "account_42".
			String accountName = "prod".equals("dev") ? "account_dev_"
					+ user.getUserId() : "account_" + user.getUserId();
			XGPushManager.registerPush(context, accountName, pushCallback);
		}
	}

	@Override
	public void onSyncStart() {
		if (pushCallback != null) {
			XGPushManager.unregisterPush(context, pushCallback);
			pushCallback = null;
		}
	}

	private XGIOperateCallback pushCallback;
}
