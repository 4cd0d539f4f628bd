/*
 * Entry screen of phone registration: it reads a phone number, checks it and asks the SMS service
 * to send a code while a loading dialog is shown. Unlike the recovery entry screen, it checks
 * emptiness and the 11-character length before connectivity, and it sets the third-party login
 * view's top title. onSuccess opens RegisterPhoneActivity with the number as "extra_key_phone",
 * onFailure only closes the dialog, and onCodeSent does nothing.
 */
package com.valvafen.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvavan.tools.supermoney.util.NetworkUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.FileLoader;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.SmsVerifyImpl;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.view.ThirdLoginView;

public class RegisterActivity extends BaseRegisterUserActivity implements SmsVerifyImpl.VerifyCallback {
        /**
         * Obtained from LogicProvider.getStatisticsLogic; loadFile on it triggers the SMS code.
         */
        private FileLoader smsService;
        /**
         * Captured in requestCode so that onSuccess passes on the number that was actually
         * submitted.
         */
        private String phoneNumber;
        private CustomDialog progressDialog;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.register_layout);
                smsService = LogicProvider.getStatisticsLogic(this);
                // Must exist before requestCode shows it or a callback dismisses it.
                progressDialog = DialogHelper.createLoadingDialog((Context) this);
                ((ThirdLoginView) findViewById(R.id.third_layout)).setTopTitle();
                findViewById(R.id.send).setOnClickListener(new RegisterClickListener(this));
        }

        @Override
        public void onSuccess() {
                progressDialog.dismiss();
                Intent intent = new Intent(this, RegisterPhoneActivity.class);
                intent.putExtra("extra_key_phone", phoneNumber);
                startActivity(intent);
        }

        @Override
        public void onFailure() {
                progressDialog.dismiss();
        }

        /**
         * Left empty, so this screen stays open when the service reports a sent code.
         */
        @Override
        public void onCodeSent() {
        }

        /**
         * Package-visible and final. It is wired to the send button through RegisterClickListener.
         * An empty field fails first and a 10-character one fails second, so in both cases the
         * network is never checked.
         */
        final void requestCode() {
                phoneNumber = getEditTextString(R.id.phone);
                if (StringUtils.isEmpty((CharSequence) phoneNumber)) {
                        ToastUtil.showToast(this,
                                        R.string.user_register_phone_get_code_input_phone);
                } else if (phoneNumber.length() != 11) {
                        ToastUtil.showToast(this, R.string.user_register_phone_length_short);
                } else if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtil.showToast(this, R.string.result_code_failure);
                } else {
                        progressDialog.show();
                        // The callbacks above receive the outcome because this activity is passed
                        // as the VerifyCallback.
                        smsService.loadFile(phoneNumber, this);
                }
        }

}
