/*
 * Password check screen built on PasswordActivity: it adds a bottom panel, offers a
 * forgot-password link only to some users, and shows the login prompt. A successful result for
 * request 16 wipes the stored local password and hands over to LocaleLoginActivity.
 */
package com.valvafen.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.model.User2;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.ui.LocaleLoginActivity;
import com.valvafen.ui.ToastUtil;

/**
 * 密码认证界面
 */
public class AuthActivity extends PasswordActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup containView = (ViewGroup) findViewById(R.id.top_layout);
		View bottomView = LayoutInflater.from(this).inflate(R.layout.auth_bottom_layout, null);
		((ViewGroup) findViewById(R.id.bottom_layout)).addView(bottomView);

		User2 user = LogicProvider.getUserLogic(this).getUser();
		View viewForgetPassword = findViewById(R.id.forget_password);
		// Hidden first, so it stays hidden when there is no user or the source type is anything
		// other than 0 or 1.
		viewForgetPassword.setVisibility(View.GONE);
		if (user != null) {
			int fromType = user.getFromType();
			// 来源类型为0或1的用户显示忘记密码入口
			if ((fromType == 0) || (fromType == 1)) {
				viewForgetPassword.setVisibility(View.VISIBLE);
				viewForgetPassword.setOnClickListener(new ForgetPasswordListener(this));
			}
		}

		showMessage(getString(R.string.password_auth_login));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only request code 16 with RESULT_OK is handled; the stored password is set to null
			// before the login screen opens, and this screen then finishes.
			if (requestCode == 16) {
				AppPreferences.getInstance2(this).setLocalePassword(null);
				startActivity(new Intent(this, LocaleLoginActivity.class));
				ToastUtil.showToast(this, R.string.password_set_clear_success);
				finish();
			}
		}
	}

	/**
	 * Opens this screen for a result with request code 8; input_type 1 equals INPUT_TYPE_VERIFY,
	 * and the given value travels as the password extra.
	 */
	public static void start(Activity act, String passwordMD5) {
		Intent intent = new Intent(act, AuthActivity.class);
		intent.putExtra("input_type", 1);
		intent.putExtra("password", passwordMD5);
		act.startActivityForResult(intent, 8);
	}

}
