/*
 * Reads old and new passwords from the form and, when both are non-empty, passes them to
 * UserLogic.changePassword with a ChangePasswordCallback bound to this activity. The empty check
 * on the old password runs first, so only one toast shows. The submit button gets a
 * SubmitClickListener holding this activity.
 */
package com.valvafen.ui;

import android.os.Bundle;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.ui.base.FrameActivity;

public class ChangePasswordActivity extends FrameActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        findViewById(R.id.submit).setOnClickListener(new SubmitClickListener(this));
    }

    final void changePassword() {
        String oldPassword = getInputText(R.id.old_password);
        String newPassword = getInputText(R.id.new_password);

        if (!StringUtils.isNotEmpty(oldPassword)) {
            Toaster.show(this, R.string.password_change_old_empty);
            return;
        }
        if (!StringUtils.isNotEmpty(newPassword)) {
            Toaster.show(this, R.string.password_change_new_empty);
            return;
        }

        UserLogic userLogic = LogicFactory.getUserLogic(this);
        // The new password comes first in the argument list, then the old one.
        userLogic.changePassword(newPassword, oldPassword, new ChangePasswordCallback(this));
    }
}
