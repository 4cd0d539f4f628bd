/*
 * Handles the theme-change broadcast that ThemeManager registers for. It shows a toast, then hands
 * the intent's "pkg" extra to setSkinPackage, which checks, switches and saves it.
 */
package com.pelvavan.tools.framework.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ThemeChangeReceiver extends BroadcastReceiver {
	final ThemeManager manager;

	ThemeChangeReceiver(ThemeManager manager) {
		this.manager = manager;
	}

	public void onReceive(Context context, Intent intent) {
		Toast.makeText(manager.context, "change theme", Toast.LENGTH_LONG)
				.show();
		// A missing extra gives null, which setSkinPackage treats as a return to the app's
		// built-in look.
		String skinPackage = intent.getStringExtra("pkg");
		manager.setSkinPackage(skinPackage);

	}
}
