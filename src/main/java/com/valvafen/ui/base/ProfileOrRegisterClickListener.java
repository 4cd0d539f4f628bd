/*
 * Click listener for the sliding menu header: with no signed-in user it opens email registration,
 * otherwise it opens the user profile for a result.
 */
package com.valvafen.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.ui.user.RegisterEmailActivity;
import com.valvafen.ui.user.UserProfileActivity;

class ProfileOrRegisterClickListener implements View.OnClickListener {
	final SlidingMenuActivity.SlidingMenuAdapter adapter;
	final Activity activity;

	ProfileOrRegisterClickListener(SlidingMenuActivity.SlidingMenuAdapter adapter, Activity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The current user is read at click time, so the header follows sign-in changes without
		// rebuilding the listener.
		if (LogicProvider.getUserLogic(adapter.menuActivity).getCurrentUser() == null) {
			RegisterEmailActivity.start(activity);
		} else {
			Intent intent = new Intent(activity, UserProfileActivity.class);
			// Started from the menu activity with request code 7, whose RESULT_OK makes
			// SlidingMenuActivity hide the menu.
			adapter.menuActivity.startActivityForResult(intent, 7);
		}
	}
}
