/*
 * Opens a popup with the full remark text of one result row when the row's more button is tapped.
 * The popup is sized with the screen dimensions that the adapter stored when it was built.
 */
package com.valvafen.ui.adapter;

import android.view.View;

import com.valvafen.utils.PopupTextHelper;

class RemarkClickListener implements View.OnClickListener {

	final SoundTaskResultAdapter outer;
	final SoundTaskResultAdapter.SoundTaskResultViewHolder holder;

	RemarkClickListener(SoundTaskResultAdapter outer,
			SoundTaskResultAdapter.SoundTaskResultViewHolder holder) {
		this.outer = outer;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		new PopupTextHelper().showPopup(outer.activity, holder.remarkText.getText().toString(), outer.screenWidth, outer.screenHeight);
	}
}
