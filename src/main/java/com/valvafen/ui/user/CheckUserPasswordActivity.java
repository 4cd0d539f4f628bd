/*
 * Asks the signed-in user for their password again. The account shown and checked is the user's
 * email, or the phone when the email is empty, and it is shown partly masked next to the user
 * icon. Pressing login shows the loading dialog and sends the account and password to
 * checkUserPair, with CheckPasswordCallback taking the reply. start opens the screen for a result
 * with request code 16.
 */
package com.valvafen.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.view.UserIconView;

/**
 * 校验用户密码
 */
public class CheckUserPasswordActivity extends FrameActivity implements OnClickListener {
    private ProfileLogic userLogic;
    private String email;
    CustomDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_user_password_layout);
        loadingDialog = DialogHelper.createLoadingDialog((Context) this);
        findViewById(R.id.login).setOnClickListener(this);
        userLogic = LogicProvider.getUserLogic(this);
        User2 user = userLogic.getUser();
        email = user.getEmail();
        if (StringUtils.isEmpty((CharSequence) email)) {
            email = user.getPhone();
        }
        String password = getIntent().getStringExtra("password");
        ((UserIconView) findViewById(R.id.user_icon)).setUserIcon(user);
        ((TextView) findViewById(R.id.email)).setText(maskEmail(email));
        setEditTextString(R.id.password, password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                onSuccess();
                break;
            default:
                break;
        }
    }

    private void onSuccess() {
        loadingDialog.show();
        String password = getEditTextString(R.id.password);
        userLogic.checkUserPair(email, password, new CheckPasswordCallback(this));
    }

    private static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CheckUserPasswordActivity.class);
        return intent;
    }

    public static void start(Activity activity) {
        activity.startActivityForResult(newIntent(activity), 16);
    }

    /**
     * Keeps the first length/4 characters, then writes length/2 asterisks, then the characters
     * from length*3/4 to the end, all with integer division. Example: a 12-character text keeps 3,
     * adds 6 asterisks and keeps the last 3, for 12 again. An empty text gives an empty result.
     */
    private String maskEmail(String text) {
        int length = text.length();
        int frontSize = length / 4;
        int backSize = length * 3 / 4;
        StringBuilder sb = new StringBuilder();
        sb.append(text.substring(0, frontSize));
        for (int i = 0; i < length / 2; i++) {
            sb.append("*");
        }
        sb.append(text.substring(backSize, length));
        return sb.toString();
    }
}
