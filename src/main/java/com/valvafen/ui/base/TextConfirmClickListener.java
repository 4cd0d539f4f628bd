/*
 * Confirm button handler for TextActivity: it either returns the typed text as a RESULT_OK result
 * and closes the screen, or it shows the configured error toast.
 */
package com.valvafen.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.ui.ToastUtil;

class TextConfirmClickListener implements View.OnClickListener {
	final TextActivity activity;
	final EditText editText;

	TextConfirmClickListener(TextActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		String text = editText.getText().toString();
		// With allowEmpty false, empty text shows errorMessage and the screen stays open.
		if (activity.config.allowEmpty || StringUtils.isNotEmpty(text)) {
			Intent intent = new Intent();
			intent.putExtra(TextActivity.RESULT_KEY, text);
			activity.setResult(Activity.RESULT_OK, intent);
			// The keyboard is hidden before finishing so it does not stay up over the previous
			// screen.
			CommonUtils.hideSoftInput(activity);
			activity.finish();
		} else {
			ToastUtil.showToast(activity, activity.config.errorMessage);
		}

	}

}
