/*
 * Lets the user ask for a password reset by email. The submit button reads the email field and
 * rejects invalid input with a toast. For a valid address it shows a progress dialog, then passes
 * the address to the user logic's resetPasswordByEmail with a ResetPasswordCallback built around
 * this activity.
 */
package com.valvafen.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvafen.R;
import com.valvafen.common.DialogFactory;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.utils.EmailValidator;

public class ResetPwdBySentMailActivity extends FrameActivity implements View.OnClickListener {

    /**
     * Built once in onCreate, so it exists before any submit click can show it.
     */
    CustomDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd_by_send_mail_layout);
        findViewById(R.id.submit).setOnClickListener(this);
        progressDialog = DialogFactory.createProgressDialog((Context) this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submitEmail();
                break;
        }

    }

    private void submitEmail() {
        String email = getInputText(R.id.email);
        // Nothing is sent for an invalid address; only the toast appears.
        if (!EmailValidator.isValid(email)) {
            Toaster.show(this, R.string.reset_password_input_email);
        } else {
            progressDialog.show();
            LogicFactory.getUserLogic(this).resetPasswordByEmail(email, new ResetPasswordCallback(this));
        }
    }

}
