/*
 * Click listener whose onClick is empty. Once it is registered, the view accepts taps but nothing
 * happens.
 */
package com.valvafen.ui.task;

import android.view.View;

class SoundDetailNoOpClickListener implements View.OnClickListener {

	final SoundDetailActivity activity;

	SoundDetailNoOpClickListener(
			SoundDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
	}

}
