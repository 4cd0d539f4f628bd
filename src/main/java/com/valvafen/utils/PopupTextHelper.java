/*
 * Shows a short text in a small centered dialog that closes when the text is tapped, and maps
 * record type codes to their label strings.
 */
package com.valvafen.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvafen.R;

public class PopupTextHelper {
	private static boolean enabled = false;
	Dialog popupDialog;

	
	public static int getRecordTypeStringRes(int type){
		switch(type){
		// Codes 0 to 3 map to payout, income, transfer and surplus in that order; any other value
		// gets the unknown label.
		case 0:
			return R.string.record_type_payout;
		case 1:
			return R.string.record_type_income;
		case 3:
			return R.string.record_type_surplus;
		case 2:
			return R.string.record_type_transfer;
		default: 
			return R.string.record_type_unknown;
		}
	}
	
	public void showPopup(Context context, String str,int width,int height) {
		// Each call builds a new dialog and replaces popupDialog, so the dismiss listener acts on
		// the latest one.
		popupDialog = new Dialog(context, R.style.dialog);
		popupDialog.setCancelable(true);
		View dialogLayout = LayoutInflater.from(context).inflate(R.layout.poptext, null);
		popupDialog.setContentView(dialogLayout);

		WindowManager.LayoutParams lp = popupDialog.getWindow().getAttributes();
		// The window is 10 pixels larger than the requested size each way, so 200 by 80 becomes
		// 210 by 90.
		lp.height = height + 10;
		lp.width = width + 10;
		lp.gravity = Gravity.CENTER;
		popupDialog.getWindow().setAttributes(lp);

		TextView textView = (TextView) dialogLayout.findViewById(R.id.poptext);
		textView.setText(str);

		if (!popupDialog.isShowing()) {
			popupDialog.show();
		} else if (popupDialog.isShowing()) {
			popupDialog.dismiss();
		}
		textView.setOnClickListener(new PopupDismissListener(this));

	}
}
