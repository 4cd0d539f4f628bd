/*
 * Checks the old, new and confirm password fields in that order and stops at the first failure
 * with a toast. Only then does it ask the user logic to change the password, with
 * ChangePasswordCallback taking the reply.
 */
package com.valvafen.ui.user;

import android.os.Bundle;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends FrameActivity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);

        findViewById(R.id.submit).setOnClickListener(new ChangePasswordClickListener(this));    
    }

    final void onSuccess() {
        String oldPassword = getEditTextString(R.id.old_password);
        String newPassword = getEditTextString(R.id.new_password);
        String newPasswordConfirm = getEditTextString(R.id.confirm_password);
        if (!StringUtils.isNotEmpty((CharSequence) oldPassword)) {
            ToastUtil.showToast(this, R.string.password_change_old_empty);
            return;
        }
        if (!StringUtils.isNotEmpty((CharSequence) newPassword)) {
            ToastUtil.showToast(this, R.string.password_change_new_empty);
            return;
        }
        if (!StringUtils.isNotEmpty((CharSequence) newPasswordConfirm)) {
            ToastUtil.showToast(this, R.string.password_change_confirm_empty);
            return;
        }
        // The confirmation is compared only after all three fields are non-empty, by exact,
        // case-sensitive equality with the new password.
        if (!newPasswordConfirm.equals(newPassword)) {
            ToastUtil.showToast(this, R.string.password_change_diff);
            return;
        }     
        // The new password goes first and the old one second in this call.
        LogicProvider.getUserLogic(this).changeUserPassword(newPassword,oldPassword, new ChangePasswordCallback(this));
    }
}
