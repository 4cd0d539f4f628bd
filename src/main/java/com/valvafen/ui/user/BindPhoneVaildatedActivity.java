/*
 * First step of phone binding. It checks the typed number, asks the FileLoader to send a code, and
 * on onSuccess opens BindPhoneActivity with the number under extra_key_phone and request code 22.
 * When that screen returns RESULT_OK this one finishes too, so both close together. onCodeSent
 * also closes this screen, while onFailure only hides the loading dialog.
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
import com.valvafen.logic.impl.SmsVerifyImpl.VerifyCallback;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.BaseUserActivity;
import com.valvafen.ui.dlg.CustomDialog;

public class BindPhoneVaildatedActivity extends BaseUserActivity implements VerifyCallback {

    private String phone;
    private CustomDialog dialog;
    private FileLoader fileLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_vaildated_layout);
        this.fileLoader = LogicProvider.getStatisticsLogic(this);
        this.dialog = DialogHelper.createLoadingDialog((Context) this);

        findViewById(R.id.send).setOnClickListener(new BindPhoneValidatedClickListener(this));
    }

    protected void sendVerifyCode() {
        phone = getEditTextString(R.id.phone);
        // The checks run in order: network, then empty, then length, each with its own toast. A
        // 10-digit entry fails the exact-11 length check and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.result_code_failure);
        } else if (StringUtils.isEmpty((CharSequence) phone)) {
            ToastUtil.showToast(this, R.string.user_register_phone_get_code_input_phone);
        } else if (phone.length() != 11) {
            ToastUtil.showToast(this, R.string.user_register_phone_length_short);
        } else {
            dialog.show();
            this.fileLoader.loadFile(phone, this);
        }
    }

    @Override
    public void onSuccess() {
        dialog.dismiss();
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("extra_key_phone", phone);
        startActivityForResult(intent, 22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 22) {
            finish();
        }
    }

    @Override
    public void onCodeSent() {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onFailure() {
        dialog.dismiss();
    }

}
