/*
 * Registration by email: it pre-fills the email with the device's Google account name when one is
 * found, checks the form when the register button is pressed, then sends a new User2 to
 * userLogic.saveUser with a RegisterEmailCallback. The static start methods all go through
 * startWithInviteAndTip, which launches for a result with request code 4 and the "inviteId" and
 * "tip_msg" extras. showEmailExistDialog offers to log in with the entered email and password
 * through RegisterEmailLoginListener.
 */
package com.valvafen.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvavan.tools.supermoney.util.GoogleAccounts;
import com.pelvavan.tools.supermoney.util.NetworkUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.utils.EmailUtils;

/**
 * 注册账户
 */
public class RegisterEmailActivity extends BaseRegisterUserActivity implements View.OnClickListener {

	/**
	 * Used only to place the Google account name; the form values are read through
	 * getEditTextString.
	 */
	private EditText emailInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_email_layout);
		findViewById(R.id.register).setOnClickListener(this);
		emailInput = (EditText) findViewById(R.id.email);
		// When this returns null, the email field keeps whatever the layout gives it.
		String result = GoogleAccounts.getGoogleAccountName(this);
		if (result != null) {
			emailInput.setText(result);
		}
	}

	private static Intent createIntent(Context context) {
		Intent intent = new Intent(context, RegisterEmailActivity.class);
		return intent;
	}

	/**
	 * Every entry point ends here, so callers always get request code 4 in onActivityResult and
	 * always find both extras set.
	 */
	public static void startWithInviteAndTip(Activity activity,
			long inviteGroupId, String tip) {
		Intent intent = createIntent(activity);
		intent.putExtra("inviteId", inviteGroupId);
		intent.putExtra("tip_msg", tip);
		activity.startActivityForResult(intent, 4);
	}

	public static void startWithInvite(Activity activity, long inviteId) {
		startWithInviteAndTip(activity, inviteId, null);
	}

	/**
	 * Passes 0 as the invite id and null as the tip, so it is the same as
	 * startWithInviteAndTip(activity, 0, null).
	 */
	public static void start(Activity activity) {
		startWithInviteAndTip(activity, 0, null);
	}

	public static void startWithTip(Activity activity, String tip) {
		startWithInviteAndTip(activity, 0, tip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			// Despite its name, the private onSuccess is the form submit, not a result callback.
			onSuccess();
			break;
		}
	}

	/**
	 * Order of checks: network, empty email, empty password, email format, then password match.
	 * The confirmation is never checked for emptiness on its own. An empty confirmation with
	 * password "abc" fails the equals check and shows the mismatch toast.
	 */
	private void onSuccess() {
		String email = getEditTextString(R.id.email);
		String password = getEditTextString(R.id.password);
		String passwordAgain = getEditTextString(R.id.password_again);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.result_code_failure);
		} else if (!StringUtils.isNotEmpty((CharSequence) email)) {
			ToastUtil.showToast(this, R.string.register_empty_email);
		} else if (!StringUtils.isNotEmpty((CharSequence) password)) {
			ToastUtil.showToast(this, R.string.register_empty_password);
		} else if (!EmailUtils.isValidEmail(email)) {
			ToastUtil.showToast(this, R.string.register_invalid_email);
		} else if (!password.equals(passwordAgain)) {
			ToastUtil.showToast(this,
							R.string.user_register_two_password_diffrent);
		} else {
			// Only the email and the setGroupName value are set on the new User2. The callback
			// also receives the raw email and password.
			User2 user = new User2();
			user.setEmail(email);
			user.setGroupName(password);
			loadingDialog.show();
			// The message is set after show, so it replaces whatever text the loading dialog
			// opened with.
			loadingDialog.setMessage(R.string.doing_register);
			userLogic.saveUser(user, new RegisterEmailCallback(this,this,email, password));
		}
	}

	/**
	 * Package-visible. The positive button passes the same email and password to
	 * RegisterEmailLoginListener, and the negative button has no listener.
	 */
	void showEmailExistDialog(String email, String password) {
		CustomDialog dialog = CustomDialog.create(this);
		dialog.setMessage(getString(R.string.register_failed_email_exist, email));
		dialog.setNegativeButton(R.string.btn_cancel);
		dialog.setPositiveButton(R.string.btn_use_email_login,
									new RegisterEmailLoginListener(this,email, password));
		dialog.show();
	}

}
