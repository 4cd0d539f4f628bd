/*
 * Re-login screen for the current user. It shows the user's icon and username and prefills an
 * optional password from the intent. doLogin sends that username with the typed password to
 * UserLogic.login through a LoginWhenForgetCallback. start opens this screen for a result with
 * request code 16.
 */
package com.valvafen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.dialog.DialogFactory;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.User;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;

public class LoginWhenForgetPatternActivity extends FrameActivity implements View.OnClickListener {
    /**
     * This screen keeps its own dialog field and creates it in onCreate, before any click can
     * reach doLogin.
     */
    CustomDialog loadingDialog;
    private UserLogic accountLogic;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_when_forget_pattern_layout);
        loadingDialog = DialogFactory.createLoadingDialog(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        accountLogic = LogicFactory.getUserLogic(this);
        User user = accountLogic.getCurrentUser();
        // The username goes into the field named email, and doLogin later sends it through
        // setEmail.
        email = user.getUsername();
        String pwd = getIntent().getStringExtra("password");
        ((UserIconView) findViewById(R.id.user_icon)).setUser(user);
        ((TextView) findViewById(R.id.email)).setText(email);
        // A missing "password" extra gives null here.
        setInputText(R.id.password, pwd);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login :
                doLogin();
                break;
            case R.id.forget_password :
                openResetPassword();
                break;
        }
    }

    private void openResetPassword() {
        startActivity(new Intent(this, ResetPwdBySentMailActivity.class));
    }

    private void doLogin() {
        loadingDialog.show();
        String password = getInputText(R.id.password);

        User user = new User();
        // No login type is set here, unlike LoginActivity.doLogin, which sets 0 or 1.
        user.setEmail(email);
        user.setPassword(password);
        accountLogic.login(user, new LoginWhenForgetCallback(this));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, LoginWhenForgetPatternActivity.class);
    }

    public static void start(Activity activity) {
        activity.startActivityForResult(createIntent(activity), 16);
    }
}
