/*
 * Screen for setting, changing or removing the locally stored password. start chooses new-password
 * mode when nothing is stored, otherwise old-password mode, where a dialog offers reset, delete or
 * back. The dialog listeners set the static clearRequested flag and switch the mode; once the
 * pattern input reports success, handleSetResult stores the new password, clears the stored one,
 * or restarts this screen in new-password mode through ResetHandler.
 */
package com.valvafen.ui.password;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.dlg.CustomDialog;

/**
 * 设置密码
 */
public class SetPasswordActivity extends PasswordActivity {
	@SuppressLint("HandlerLeak")
	private Handler handler = new ResetHandler(this);
	/**
	 * Static, so its value outlives each instance; ClearClickListener sets it true,
	 * ResetClickListener sets it false and handleSetResult reads it.
	 */
	public static boolean clearRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog appears only in TYPE_SET_OLD mode and only while a non-empty password is
		// stored.
		if (mode == PasswordActivity.TYPE_SET_OLD) {
			String password = AppPreferences.getInstance2(this).getLocalePassword();
			if (StringUtils.isNotEmpty(password)) {
				initContentView();
			}
		}
	}

	private void initContentView() {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(R.string.password_locale_name);
		dialog.setCancelable(false);
		dialog.setMessage(R.string.password_action);
		dialog.addButton(R.string.password_reset, new ResetClickListener(this));
		dialog.addButton(R.string.password_delete, new ClearClickListener(this));
		dialog.addButton(R.string.password_back, new BackClickListener(this));
		dialog.setOnCancelListener(new CancelListener(this));
		dialog.show();
	}

	/**
	 * 设置密码界面：已有密码时验证旧密码，否则设置新密码
	 */
	public static void start(Context context) {
		String password = AppPreferences.getInstance2(context).getLocalePassword();
		Intent intent = new Intent(context, SetPasswordActivity.class);
		// 如果原来客户端已经设置密码了，那么验证旧密码(TYPE_SET_OLD)
		if (StringUtils.isNotEmpty(password)) {
			intent.putExtra("password", password);
			intent.putExtra(PasswordActivity.EXTRA_PASSWORD_SET_TYPE, PasswordActivity.TYPE_SET_OLD);
		} else {
			intent.putExtra("input_type", 2);
			intent.putExtra(PasswordActivity.EXTRA_PASSWORD_SET_TYPE, PasswordActivity.TYPE_SET_NEW);
		}
		context.startActivity(intent);
	}

	/**
	 * 设置密码界面：设置新密码
	 */
	public static void startVerify(Context context) {
		Intent intent = new Intent(context, SetPasswordActivity.class);
		intent.putExtra("input_type", 2);
		intent.putExtra(PasswordActivity.EXTRA_PASSWORD_SET_TYPE, PasswordActivity.TYPE_SET_NEW);
		context.startActivity(intent);
	}

	@Override
	protected void notifyListener(int requestCode, Bundle bundle) {
		// The first argument is compared with RESULT_OK, so it carries the result code; any other
		// value goes straight to the superclass.
		if (requestCode == Activity.RESULT_OK) {
			int resultType = bundle.getInt(PasswordActivity.EXTRA_PASSWORD_SET_TYPE);
			handleSetResult(resultType, bundle);
		}
		super.notifyListener(requestCode, bundle);
	}

	// 处理设置结果
	private void handleSetResult(int resultType, Bundle resultData) {
		AppPreferences prefs = AppPreferences.getInstance2(this);
		switch (resultType) {
		case PasswordActivity.TYPE_SET_NEW:
			prefs.setLocalePassword(resultData.getString("password"));
			ToastUtil.showToast(this, R.string.password_set_success);
			break;
		case PasswordActivity.TYPE_SET_OLD:
			// The delete path sets the password to null; otherwise the verified old password leads
			// to a new-password screen.
			if (clearRequested) {
				prefs.setLocalePassword(null);
				ToastUtil.showToast(this, R.string.password_set_clear_success);
			} else {
				// Posted through the handler, so the new screen starts after this callback
				// returns.
				handler.sendEmptyMessage(0);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Builds the same intent as startVerify; package-private so ResetHandler can call it.
	 */
	static void restartVerify(Context context) {
		Intent intent = new Intent(context, SetPasswordActivity.class);
		intent.putExtra("input_type", 2);
		intent.putExtra(PasswordActivity.EXTRA_PASSWORD_SET_TYPE,
				PasswordActivity.TYPE_SET_NEW);
		context.startActivity(intent);
	}
}
