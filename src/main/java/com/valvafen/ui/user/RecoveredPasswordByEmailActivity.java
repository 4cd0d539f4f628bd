/*
 * Asks for a password-reset mail for the typed account. The send button gets a
 * RecoveredPasswordByEmailClickListener. onSuccess checks the input and calls deleteUserByName
 * with this activity as RequestListener<Void>. onResult opens RecoverPasswordSuccessActivity with
 * the account under the user extra and finishes, while onCode maps failure codes to toasts.
 */
package com.valvafen.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvavan.tools.supermoney.util.NetworkUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dao.UserDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.BaseUserActivity;

/**
 * 通过邮箱找回密码
 */
public class RecoveredPasswordByEmailActivity extends BaseUserActivity implements RequestListener<Void> {
    private ProfileLogic userLogic;
    private UserDAO userDao;
    private String email;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovered_forget_password_by_email_layout);
        // Replaces the inherited loadingDialog with a new loading dialog for this screen.
        loadingDialog = DialogHelper.createLoadingDialog((Context) this);
        userLogic = LogicProvider.getUserLogic(this);
        userDao = DAOManager.getUserDAO2(this);
        findViewById(R.id.send).setOnClickListener(new RecoveredPasswordByEmailClickListener(this));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * Empty input is checked before the network. When both pass, the reset mail is asked for the
     * account (/user/resetpwd/sendemail), and the reply arrives in onResult or onCode.
     */
    protected void onSuccess() {
        account = getEditTextString(R.id.email);
        if (StringUtils.isEmpty((CharSequence) account)) {
            ToastUtil.showToast(this, R.string.reset_password_email_hint);
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.result_code_failure);
        } else {
            loadingDialog.show();

            User2 user = new User2();
            user.setEmail(account);
            // The input is not checked as an email address, so any non-empty text is sent as the
            // account.
            userLogic.deleteUserByName(account, this);
        }
    }

    @Override
    public void onResult(Void data) {
        loadingDialog.dismiss();
        Intent intent = new Intent(this, RecoverPasswordSuccessActivity.class);
        // The email extra is added only when the email field holds a value, and
        // RecoverPasswordSuccessActivity uses its presence to change its title.
        if (email != null) {
            intent.putExtra("email", email);
        }
        intent.putExtra("user", account);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCode(int code) {
        loadingDialog.dismiss();
        // Example: 4 shows user_account_not_found, -3 the no-network text and 500 the connection
        // error. Any other code, say 12, is formatted into reset_password_send_mail_failure.
        switch (code) {
            case 4:
                ToastUtil.showToast(this, R.string.user_account_not_found);
                break;
            case -3:
                ToastUtil.showToast(this, R.string.result_code_failure);
                break;
            case 500:
                ToastUtil.showToast(this, R.string.sync_failure_conn_error);
                break;
            default:
                ToastUtil.showToast(this, getString(R.string.reset_password_send_mail_failure, code));
                break;
        }
    }
}
