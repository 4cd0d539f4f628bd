/*
 * Second screen of the password-recovery flow: it reads a phone number, checks it, and asks the
 * SMS service to send a verification code while a loading dialog is shown. The service answers
 * through the VerifyCallback methods. onSuccess dismisses the dialog and opens
 * RecoveredPhoneActivity with the same number under "extra_key_phone". onFailure only dismisses
 * the dialog, and onCodeSent closes this screen.
 */
package com.valvafen.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvavan.tools.supermoney.util.NetworkUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.FileLoader;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.SmsVerifyImpl;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.BaseUserActivity;
import com.valvafen.ui.dlg.CustomDialog;

public class RecoveredPasswordByPhoneActivity extends BaseUserActivity implements
                SmsVerifyImpl.VerifyCallback {
        /**
         * Comes from LogicProvider.getStatisticsLogic, and its loadFile call is what requests the
         * SMS code.
         */
        private FileLoader smsService;
        /**
         * Saved on each request so that onSuccess forwards the exact number that was sent.
         */
        private String phoneNumber;
        private CustomDialog progressDialog;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.recovered_forget_password_by_phone_layout);
                smsService = LogicProvider.getStatisticsLogic(this);
                // Created here so that it exists before requestCode shows it and before any
                // callback dismisses it.
                progressDialog = DialogHelper.createLoadingDialog((Context) this);
                findViewById(R.id.third_layout).setVisibility(View.GONE);
                findViewById(R.id.send).setOnClickListener(
                                new RecoveredPasswordByPhoneClickListener(this));
        }

        @Override
        public void onSuccess() {
                progressDialog.dismiss();
                Intent intent = new Intent(this, RecoveredPhoneActivity.class);
                intent.putExtra("extra_key_phone", phoneNumber);
                startActivity(intent);
        }

        @Override
        public void onFailure() {
                progressDialog.dismiss();
        }

        @Override
        public void onCodeSent() {
                finish();
        }

        /**
         * Checks run in order: network, then empty, then length, and only the first failure shows
         * a toast. For example, "12345" with the network up fails only the 11-character check, so
         * no request is made.
         */
        protected void requestCode() {
                phoneNumber = getEditTextString(R.id.phone);
                if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtil.showToast(this, R.string.result_code_failure);
                } else if (StringUtils.isEmpty((CharSequence) phoneNumber)) {
                        ToastUtil.showToast(this,
                                        R.string.user_register_phone_get_code_input_phone);
                } else if (phoneNumber.length() != 11) {
                        ToastUtil.showToast(this, R.string.user_register_phone_length_short);
                } else {
                        progressDialog.show();
                        // Passing this routes the service's result to onSuccess, onFailure or
                        // onCodeSent above.
                        smsService.loadFile(phoneNumber, this);
                }
        }
}
