/*
 * Final step of phone registration, which follows the same pattern as RecoveredPhoneActivity. It
 * shows the number from "extra_key_phone", runs a 30-second countdown on get_code, and allows a
 * resend or a submit. A submit checks the network and the fields, then has smsService verify the
 * phone and code. onCodeSent sends the phone and password to userService.fetchUserByPair, whose
 * onResult or onCode ends the request. The timer and countdownHandler share this activity's
 * package-visible countdown fields, and onDestroy cancels the timer.
 */
package com.valvafen.ui.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.NetworkUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.FileLoader;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.SmsVerifyImpl;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.dlg.CustomDialog;

import java.util.Timer;

public class RegisterPhoneActivity extends BaseRegisterUserActivity implements
		View.OnClickListener, SmsVerifyImpl.VerifyCallback,
				RequestListener<User2> {
	private static final int COUNTDOWN_SECONDS = 30;
	private static final int ACTION_SEND_CODE = 0;
	private static final int ACTION_REGISTER = 1;

	private FileLoader smsService;
	/**
	 * Reset to COUNTDOWN_SECONDS by every startCountdown and readable by the countdown helpers in
	 * this package.
	 */
	int remainingSeconds;
	/**
	 * Replaced by each startCountdown call; onDestroy cancels the one it still holds.
	 */
	Timer countdownTimer;
	private ProfileLogic userService;
	private String phoneNumber;

	/**
	 * Created during field initialization, before onCreate, so it exists when the first tick
	 * arrives.
	 */
	@SuppressLint("HandlerLeak")
	Handler countdownHandler = new RegisterPhoneCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_phone_layout);
		userService = LogicProvider.getUserLogic(this);
		smsService = LogicProvider.getStatisticsLogic(this);
		phoneNumber = getIntent().getStringExtra("extra_key_phone");
		((TextView) findViewById(R.id.phone_info)).setText(getString(
				R.string.user_register_phone_info, phoneNumber));
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.get_code).setOnClickListener(this);
		// Starts right away because the entry screen opens this one only after a successful code
		// request.
		startCountdown();
	}

	/**
	 * Disables get_code and schedules the task with delay 0 and period 1000 ms, so the first tick
	 * is immediate.
	 */
	private void startCountdown() {
		((TextView) findViewById(R.id.get_code)).setEnabled(false);
		remainingSeconds = COUNTDOWN_SECONDS;
		countdownTimer = new Timer();
		countdownTimer.schedule(new RegisterPhoneCountdownTask(this), 0, 1000);
	}

	/**
	 * Unlike the recovery form, the network is checked first. For example, with no connection,
	 * even an empty code field shows only the network toast.
	 */
	private void submitRegistration() {
		String code = getEditTextString(R.id.code);
		String password = getEditTextString(R.id.password);
		String passwordAgain = getEditTextString(R.id.password_again);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.result_code_failure);
		} else if (StringUtils.isEmpty((CharSequence) code)) {
			ToastUtil.showToast(this, R.string.user_register_phone_code_empty);
		} else if (StringUtils.isEmpty((CharSequence) password)) {
			ToastUtil.showToast(this, R.string.user_register_password_empty);
		} else if (StringUtils.isEmpty((CharSequence) passwordAgain)) {
			ToastUtil.showToast(this,
					R.string.user_register_password_again_empty);
		} else if (!password.equals(passwordAgain)) {
			ToastUtil.showToast(this,
					R.string.user_register_two_password_diffrent);
		} else {
			loadingDialog.show();
			// Only the phone and code are sent here. onCodeSent reads the password from its field
			// again afterwards.
			smsService.loadFileWithName(phoneNumber, code, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Requests a new code and restarts the countdown without waiting for the outcome.
		case R.id.get_code:
			loadingDialog.show();
			smsService.loadFile(phoneNumber, this);
			startCountdown();
			break;
		case R.id.register:
			submitRegistration();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess() {
		loadingDialog.dismiss();
		ToastUtil.showToast(this, R.string.user_register_phone_get_code_again_success);
	}

	@Override
	public void onFailure() {
		loadingDialog.dismiss();
		ToastUtil.showToast(this, R.string.user_register_phone_code_error);
	}

	/**
	 * Reached once the code is verified. The dialog stays up until onResult or onCode closes it.
	 */
	@Override
	public void onCodeSent() {
		String password = getEditTextString(R.id.password);
		userService.fetchUserByPair(phoneNumber, password, this);
	}

	/**
	 * Shows success and closes the dialog but does not leave this screen.
	 */
	@Override
	public void onResult(User2 result) {
		ToastUtil.showToast(this, R.string.register_success);
		loadingDialog.dismiss();
	}

	/**
	 * -3 is a connection error and 2 means the phone user already exists. Any other value, such as
	 * 7, is formatted into the register_failed string.
	 */
	@Override
	public void onCode(int code) {
		loadingDialog.dismiss();
		switch (code) {
		case -3:
			ToastUtil.showToast(this, R.string.sync_failure_conn_error);
			break;
		case 2:
			ToastUtil.showToast(this, R.string.user_register_phone_user_exist);
			break;
		default:
			ToastUtil
					.showToast(this, getString(R.string.register_failed, code));
			break;
		}
	}

	/**
	 * Returning false without calling super keeps the screen open. Leaving depends on
	 * RegisterPhoneCloseListener attached to the give-up button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog dialog = CustomDialog.create(this);
			dialog.setMessage(R.string.user_register_giveup_tip);
			dialog.setNegativeButton(R.string.user_register_giveup_btn_cancel);
			dialog.setPositiveButton(R.string.user_register_giveup_btn_giveup,
					new RegisterPhoneCloseListener(this));
			dialog.show();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops further countdown ticks after the activity is destroyed.
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
}
