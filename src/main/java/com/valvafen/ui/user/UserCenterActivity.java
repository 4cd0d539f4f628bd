/*
 * Hosts a UserCenterView and drives its lifecycle. It binds the view's sync service on create and
 * unbinds it on destroy. On every resume it reloads the user and refreshes the view's data. When a
 * result with request code 8 comes back with RESULT_OK, it asks the view for the logout
 * confirmation.
 */
package com.valvafen.ui.user;

import android.content.Intent;
import android.os.Bundle;

import com.valvafen.R;
import com.valvafen.ui.base.FrameActivity;

/**
 * "用户 用户中心" Activity
 */
public class UserCenterActivity extends FrameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, or the lookup of user_center_view on the next line would
		// find nothing to bind.
		setContentView(R.layout.user_center_layout);
		((UserCenterView) findViewById(R.id.user_center_view)).bindSyncService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((UserCenterView) findViewById(R.id.user_center_view)).unbindSyncService();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so changes made on other screens show up here.
		UserCenterView userCenterView = (UserCenterView) findViewById(R.id.user_center_view);
		userCenterView.reloadUser();
		userCenterView.refreshData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 8 opens the logout confirmation once the lock has been passed.
		if (requestCode == 8 && resultCode == RESULT_OK) {
			((UserCenterView) findViewById(R.id.user_center_view))
					.showLogoutConfirm();
		}
	}
}
