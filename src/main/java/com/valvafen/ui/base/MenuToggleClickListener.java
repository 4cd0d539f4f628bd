/*
 * Click listener for the title arrow and title text: it opens or closes the activity's sliding
 * menu, and does nothing when the activity has no sliding menu.
 */
package com.valvafen.ui.base;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
	final FrameActivity activity;

	MenuToggleClickListener(FrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// mSlidingMenu stays null when the sliding menu is not enabled.
		if (activity.mSlidingMenu != null) {
			if (activity.mSlidingMenu.isMenuShown()) {
				activity.mSlidingMenu.hideMenu();
			} else {
				activity.mSlidingMenu.showMenu();
			}
		}
	}

}
