/*
 * Sign-in screen built on BaseRegisterUserActivity, so it also closes on the login broadcast.
 * Email and password may arrive as extras from start. Without an email extra the field is filled
 * from getUserToken, and when both fields end up non-empty the login request goes out at once.
 * Each login request shows the loading dialog and passes both fields to checkUserPair with
 * LoginCallback2. The register and forgot-password buttons open their own screens, and every start
 * variant uses request code 5.
 */
package com.valvafen.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.pelvavan.tools.supermoney.util.NetworkUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.view.ThirdLoginView;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseRegisterUserActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);

        String email = getIntent().getStringExtra("email");
        String password = getIntent().getStringExtra("password");

        EditText emailEditText = ((EditText) findViewById(R.id.email));
        EditText passwordEditText = ((EditText) findViewById(R.id.password));

        if (!StringUtils.isNotEmpty((CharSequence) email)) {
            email = LogicProvider.getUserLogic(this).getUserToken();
        }
        emailEditText.setText(email);
        passwordEditText.setText(password);
        // Focus goes to the first field that is still empty. With both fields filled no focus is
        // set and the login starts right away.
        if (StringUtils.isNotEmpty((CharSequence) email) && StringUtils.isNotEmpty((CharSequence) password)) {
            onCodeSent();
        } else if (StringUtils.isNotEmpty((CharSequence) email)) {
            passwordEditText.requestFocus();
        } else {
            emailEditText.requestFocus();
        }
        ThirdLoginView thirdLoginView = ((ThirdLoginView) findViewById(R.id.third_layout));
        thirdLoginView.hideEmailLogin();
    }

    @Override
    protected View getTitleView() {
        return inflateView(R.layout.forget_password_title_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Without a network, onSuccess only shows a toast and the request is skipped. With
                // a network there is no toast and onCodeSent logs in.
                onSuccess();
                if (NetworkUtils.isNetworkAvailable(this)) {
                    onCodeSent();
                }
                break;
            case R.id.register:
                this.startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forget_password:
                this.startActivity(new Intent(this, RecoveredForgetPasswordActivity.class));
                break;

            default:
                break;
        }
    }

    private void onSuccess() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.result_code_failure);
        }
    }

    private void onCodeSent() {
        loadingDialog.show();
        String email = getEditTextString(R.id.email);
        String password = getEditTextString(R.id.password);
        LogicProvider.getUserLogic(this).checkUserPair(email, password , new LoginCallback2(this));
    }

    private static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    /**
     * inviteId is stored as a long extra, and the one-argument start passes 0.
     */
    public static void start(Activity activity, long inviteId) {
        Intent intent = newIntent(activity);
        intent.putExtra("inviteId", inviteId);
        activity.startActivityForResult(intent, 5);
    }

    public static void start(Activity activity) {
        start(activity, 0L);
    }

    public static void start(Activity activity, String email, String password) {
        Intent intent = newIntent(activity);
        intent.putExtra("email", email);
        intent.putExtra("password", password);
        activity.startActivityForResult(intent, 5);
    }
}
