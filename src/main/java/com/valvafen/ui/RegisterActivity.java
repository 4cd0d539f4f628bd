/*
 * Runs the email registration form: it pre-fills the saved email, shows an optional tip, validates
 * the input, and sends a User to UserLogic.register with a RegisterCallback. The start overloads
 * launch it for result with request code 4 and carry an optional invite id and tip. onRegistered
 * sets RESULT_OK. If an invite id above 0 came in, it then accepts that invite; otherwise it
 * closes at once.
 */
package com.valvafen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.utils.AccountPrefs;
import com.pelvavan.tools.supermoney.utils.StringUtils;
import com.valvafen.R;
import com.valvafen.model.User;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.ui.base.BaseUserActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.view.RoleTypeView;
import com.valvafen.utils.EmailValidator;

public class RegisterActivity extends BaseUserActivity implements
		View.OnClickListener {

	private EditText emailInput;
	private long inviteId;
	private UserLogic userService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		userService = LogicFactory.getUserLogic(this);
		// 0 means no invite, which is what the shorter start overloads pass.
		inviteId = getIntent().getLongExtra("inviteId", 0);
		emailInput = (EditText) findViewById(R.id.email);
		String email = AccountPrefs.getSavedEmail(this);
		if (email != null) {
			emailInput.setText(email);
		}
		TextView tipView = (TextView) findViewById(R.id.tip_msg);
		String tipMsg = getIntent().getStringExtra("tip_msg");
		if (tipMsg != null) {
			tipView.setText(tipMsg);
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}

	}

	private static Intent createIntent(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		return intent;
	}

	/**
	 * Every overload ends here; a null tipMsg makes onCreate hide the tip view.
	 */
	public static void start(Activity activity, long inviteId, String tipMsg) {
		Intent intent = createIntent(activity);
		intent.putExtra("inviteId", inviteId);
		intent.putExtra("tip_msg", tipMsg);
		activity.startActivityForResult(intent, 4);
	}

	public static void start(Activity activity, long inviteId) {
		start(activity, inviteId, null);
	}

	public static void start(Activity activity) {
		start(activity, 0, null);
	}

	public static void startWithTip(Activity activity, String tipMsg) {
		start(activity, 0, tipMsg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			attemptRegister();
			break;
		case R.id.login:
			goToLogin();
		}
	}

	/**
	 * RESULT_OK is set before any invite call, so it is already in place on whichever path later
	 * closes the activity.
	 */
	private void onRegistered(User user) {
		setResult(Activity.RESULT_OK);
		if (inviteId > 0) {
			userService.acceptInvite(inviteId, new RegisterSuccessCallback(this));
		} else {
			finish();
		}
	}

	/**
	 * The login screen replaces this one instead of stacking on top of it.
	 */
	private void goToLogin() {
		Intent in = new Intent(this, LoginActivity.class);
		startActivity(in);
		finish();
	}

	private int getRoleType() {
		RoleTypeView roleTypeView = (RoleTypeView) findViewById(R.id.role_type);
		int roleType = roleTypeView.getRoleTypeValue();
		return roleType;
	}

	private void attemptRegister() {
		int roleType = getRoleType();
		String email = getInputText(R.id.email);
		String password = getInputText(R.id.password);
		User user = new User();
		user.setEmail(email);
		user.setRoleType(roleType);
		user.setPassword(password);
		// Checks run in order: empty email, empty password, malformed email. Only the first
		// failure is shown, and nothing is sent.
		if (!StringUtils.isNotEmpty((CharSequence) email)) {
			Toaster.show(this, R.string.register_empty_email);
		} else if (!StringUtils.isNotEmpty((CharSequence) password)) {
			Toaster.show(this, R.string.register_empty_password);
		} else if (!EmailValidator.isValid(email)) {
			Toaster.show(this, R.string.register_invalid_email);
		} else {
			// Role 0 maps to member type 0, and any other role maps to 1.
			if (roleType == 0) {
				user.setMemberType(0);
			} else {
				user.setMemberType(1);
			}
			// The progress dialog is shown before the request is sent, so it is up while the
			// request runs.
			progressDialog.show();
			progressDialog.setMessage(R.string.doing_register);
			userService.register(user,
					new RegisterCallback(this, this, email, password));
		}
	}

	/**
	 * Offers to log in with the address that is already registered, passing the entered email and
	 * password to EmailExistsListener.
	 */
	private void showEmailExistsDialog(String email, String password) {
		CustomDialog dialog = CustomDialog.create(this);
		dialog.setMessage(getString(R.string.register_failed_email_exist, email));
		dialog.setNegativeButton(R.string.btn_cancel);
		dialog.setPositiveButton(
				R.string.btn_use_email_login,
				new EmailExistsListener(this, email, password));
		dialog.show();
	}

}
