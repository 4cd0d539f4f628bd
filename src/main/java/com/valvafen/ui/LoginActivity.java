/*
 * Login screen that prefills email and password from intent extras, using the last login email
 * when none is passed. When both values are present it logs in at once. Otherwise it moves focus
 * to the empty field. doLogin builds a User from the form and passes it to UserLogic.login with a
 * LoginCallback. All the static starters open this screen for a result with request code 5.
 */
package com.valvafen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.User;
import com.valvafen.ui.base.BaseUserActivity;
import com.valvafen.utils.EmailValidator;

public class LoginActivity extends BaseUserActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        String email = getIntent().getStringExtra("email");
        String password = getIntent().getStringExtra("password");
        EditText emailInput = (EditText) findViewById(R.id.email);
        EditText passwordInput = (EditText) findViewById(R.id.password);
        // Only the email has a fallback; a missing password extra stays empty.
        if (!StringUtils.isNotEmpty(email)) {
            email = LogicFactory.getUserLogic(this).getLastLoginEmail();
        }
        emailInput.setText(email);
        passwordInput.setText(password);

        // 1.登录邮箱和密码都不为空，自动登录
        if (StringUtils.isNotEmpty(email) && StringUtils.isNotEmpty(password)) {
            // doLogin reads back from the input fields, so the setText calls above must come
            // first.
            doLogin();

        } else if (StringUtils.isNotEmpty(email)) {  // 2.登录邮箱不为空时，输入焦点进入密码栏
            passwordInput.requestFocus();

        } else if (StringUtils.isNotEmpty(password)) {  // 3.密码不为空时，输入焦点进入邮箱栏
            emailInput.requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login :
                doLogin();
                break;
            case R.id.register :
                RegisterActivity.start(this);
                // The login screen closes once registration is opened.
                finish();
                break;
            case R.id.forget_password :
                openResetPassword();
                break;
            default :
                break;
        }
    }

    private void openResetPassword() {
        startActivity(new Intent(this, ResetPwdBySentMailActivity.class));
    }

    private void doLogin() {
        // The loading dialog is shown before the request and is not dismissed in this class.
        loadingDialog.show();
        String toEmail = getInputText(R.id.email);
        String password = getInputText(R.id.password);

        UserLogic userLogic = LogicFactory.getUserLogic(this);
        User user = new User();
        if (EmailValidator.isEmail(toEmail)) {
            user.setEmail(toEmail);
            user.setLoginType(0);
        } else {
            user.setUsername(toEmail);
            user.setLoginType(1);
        }
        user.setPassword(password);
        userLogic.login(user, new LoginCallback(this));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public static void startWithInvite(Activity activity, long inviteId) {
        Intent intent = createIntent(activity);
        intent.putExtra("inviteId", inviteId);
        // Request code 5 is also used by startWithAccount, so a caller's result handling sees both
        // starters alike.
        activity.startActivityForResult(intent, 5);
    }

    public static void start(Activity activity) {
        // 0L stands for no invitation.
        startWithInvite(activity, 0L);
    }

    public static void startWithAccount(Activity activity, String email, String password) {
        Intent intent = createIntent(activity);
        intent.putExtra("email", email);
        intent.putExtra("password", password);
        // This path puts no inviteId extra, only the account fields.
        activity.startActivityForResult(intent, 5);
    }
}
