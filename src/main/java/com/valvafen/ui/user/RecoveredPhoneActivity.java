/*
 * Final step of password recovery: it shows the number passed as "extra_key_phone", lets the user
 * resend the code, and submits the code with a new password. Submitting checks the fields and has
 * smsService verify the phone and code. onCodeSent then calls userService.fetchUserByCredentials
 * with the phone and the password. That request ends in onResult, which goes to login and
 * finishes, or in onCode, which shows a message. The inherited loadingDialog is shown before each
 * request and dismissed in the callbacks. A Timer runs RecoveredPhoneCountdownTask once a second,
 * and both that task and countdownHandler are given this activity, whose package-visible countdown
 * fields they can reach.
 */
package com.valvafen.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.FileLoader;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.SmsVerifyImpl;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.BaseUserActivity;
import com.valvafen.ui.dlg.CustomDialog;

import java.util.Timer;

public class RecoveredPhoneActivity extends BaseUserActivity implements
                View.OnClickListener, SmsVerifyImpl.VerifyCallback, RequestListener<User2> {
        /**
         * Copied into remainingSeconds each time startCountdown runs.
         */
        private static final int COUNTDOWN_SECONDS = 30;
        private static final int ACTION_SEND_CODE = 0;
        private static final int ACTION_RESET = 1;
        private FileLoader smsService;
        private ProfileLogic userService;
        /**
         * Package-visible so the countdown helpers can read it; startCountdown resets it to 30.
         */
        int remainingSeconds;
        /**
         * Holds the timer from the most recent startCountdown call. onDestroy cancels it and sets
         * the field to null.
         */
        Timer countdownTimer;
        private String phoneNumber;

        /**
         * Built as a field initializer, so the handler exists before onCreate and before the first
         * timer tick.
         */
        @SuppressLint("HandlerLeak")
        Handler countdownHandler = new RecoveredPhoneCountdownHandler(this);

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.recovered_phone_layout);
                userService = LogicProvider.getUserLogic(this);
                smsService = LogicProvider.getStatisticsLogic(this);
                // getStringExtra returns null when the extra is absent, and that null would then
                // be shown and sent in the requests below.
                phoneNumber = getIntent().getStringExtra("extra_key_phone");
                ((TextView) findViewById(R.id.phone_info)).setText(getString(
                                R.string.user_register_phone_info, phoneNumber));
                findViewById(R.id.reset_finish).setOnClickListener(this);
                findViewById(R.id.get_code).setOnClickListener(this);
                // The previous screen opens this one only after its code request succeeded, so the
                // countdown starts at once.
                startCountdown();
        }

        /**
         * Disables get_code, resets the counter to 30, and schedules the task with delay 0 and
         * period 1000 ms, so the first run is immediate and later runs follow each second.
         */
        private void startCountdown() {
                ((TextView) findViewById(R.id.get_code)).setEnabled(false);
                remainingSeconds = COUNTDOWN_SECONDS;
                countdownTimer = new Timer();
                countdownTimer.schedule(new RecoveredPhoneCountdownTask(this), 0, 1000);
        }

        /**
         * The first failing check shows its toast and stops. For example, code "1234", password
         * "abc" and confirmation "abd" pass the three empty checks, fail the match, and send
         * nothing.
         */
        private void submitReset() {
                String code = getEditTextString(R.id.code);
                String password = getEditTextString(R.id.reset_password);
                String passwordAgain = getEditTextString(R.id.reset_password_again);
                if (StringUtils.isEmpty((CharSequence) code)) {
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
                        // Only the phone and code go to the service here. The password is read
                        // again from its field in onCodeSent.
                        smsService.loadFileWithName(phoneNumber, code, this);
                }
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                // Resending shows the dialog, requests a new code and restarts the countdown at
                // once, without waiting for the result.
                case R.id.get_code:
                        loadingDialog.show();
                        smsService.loadFile(phoneNumber, this);
                        startCountdown();
                        break;
                case R.id.reset_finish:
                        submitReset();
                        break;
                default:
                        break;
                }
        }

        /**
         * Reached after a resend request succeeds; the dialog is closed and a confirmation toast
         * is shown.
         */
        @Override
        public void onSuccess() {
                loadingDialog.dismiss();
                ToastUtil.showToast(this,
                                R.string.user_register_phone_get_code_again_success);
        }

        /**
         * Shared by a failed resend and a failed code check, and both show the code-error toast.
         */
        @Override
        public void onFailure() {
                loadingDialog.dismiss();
                ToastUtil.showToast(this,
                                R.string.user_register_phone_code_error);
        }

        /**
         * Runs after the code is accepted. The dialog stays open, and the field's current password
         * is sent with the phone to fetchUserByCredentials.
         */
        @Override
        public void onCodeSent() {
                String password = getEditTextString(R.id.reset_password);
                userService.fetchUserByCredentials(phoneNumber, password, this);
        }

        /**
         * Opens LoginActivity and finishes, so Back from login does not return to this form.
         */
        @Override
        public void onResult(User2 result) {
                ToastUtil.showToast(this,
                                R.string.user_reset_forget_passwoard_success);
                loadingDialog.dismiss();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
        }

        /**
         * -3 shows the connection-error text and 1 the plain failure text. Any other value, such
         * as 5, is passed to the failure string as a format argument.
         */
        @Override
        public void onCode(int code) {
                loadingDialog.dismiss();
                switch (code) {
                case -3:
                        ToastUtil.showToast(this, R.string.sync_failure_conn_error);
                        break;
                case 1:
                        ToastUtil.showToast(this,
                                        R.string.user_reset_forget_passwoard_failure);
                        break;
                default:
                        ToastUtil.showToast(this, getString(
                                        R.string.user_reset_forget_passwoard_failure, code));
                        break;
                }
        }

        /**
         * Back shows a give-up dialog and returns false without calling super, so the screen stays
         * open unless RecoveredPhoneCloseListener acts on the positive button.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                        CustomDialog dialog = CustomDialog.create(this);
                        dialog.setMessage(R.string.user_reset_giveup_tip);
                        dialog.setNegativeButton(R.string.user_register_giveup_btn_cancel);
                        dialog.setPositiveButton(R.string.user_register_giveup_btn_giveup,
                                        new RecoveredPhoneCloseListener(this));
                        dialog.show();
                        return false;
                }
                return super.onKeyDown(keyCode, event);
        }

        @Override
        protected void onDestroy() {
                // Cancelling stops later runs of the countdown task once the activity is gone.
                super.onDestroy();
                if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                }
        }
}
